/*
 * Binds the app's fragment and include layouts by hand. Each class looks up its views by id once,
 * in its constructor, below the view it is given, and keeps them as fields. LayoutBinding holds
 * that view as the binding root and does the lookup. The include bindings also offer a static
 * bind, so callers can wrap an existing view, as FeedBackActivity and WebActivity do with the
 * window's decor view.
 */
package com.solrovan.szbaxiang.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solrovan.szbaxiang.R

/**
 * The view bindings of the app's layouts, written as the view binding compiler makes them: each finds
 * its views by id below the view it binds; MVPFragment binds its layout through the (View) constructor.
 */
abstract class LayoutBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * Searches the whole subtree below the root, so views inside included layouts are found too.
     */
    protected fun <T : View> find(id: Int): T = rootView.findViewById(id)
}

/**
 * Binds no views of its own; it only supplies the root through the (View) constructor that
 * MVPFragment calls by reflection.
 */
class FragmentMainBinding(view: View) : LayoutBinding(view)

class IncludeNavigationbarBinding(view: View) : LayoutBinding(view) {
    val radioGroup: RadioGroup = find(R.id.radioGroup)
    val itemHome: RadioButton = find(R.id.item_home)

    companion object {
        // @JvmStatic makes bind a static method for Java callers, in the form generated view
        // bindings use.
        @JvmStatic
        fun bind(view: View) = IncludeNavigationbarBinding(view)
    }
}

class IncludeTitleBinding(view: View) : LayoutBinding(view) {
    val title: TextView = find(R.id.title)

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeTitleBinding(view)
    }
}

class FragmentHomeBinding(view: View) : LayoutBinding(view) {
    /**
     * The tiles are looked up as plain Views, so this binding offers only View behaviour such as
     * clicks; adContent is a ViewGroup because views are added to it.
     */
    val mt: View = find(R.id.mt)
    val elm: View = find(R.id.elm)
    val ljlq: View = find(R.id.ljlq)
    val pdd: View = find(R.id.pdd)
    val jd: View = find(R.id.jd)
    val dc: View = find(R.id.dc)
    val kd: View = find(R.id.kd)
    val bd: View = find(R.id.bd)
    val lx: View = find(R.id.lx)
    val mtqb: View = find(R.id.mtqb)
    val elmwm: View = find(R.id.elmwm)
    val adContent: ViewGroup = find(R.id.adContent)
}

class FragmentMeBinding(view: View) : LayoutBinding(view) {
    /**
     * FragmentMeBinding and FragmentNearbyBinding both use the id recyclerView. Each looks only
     * under its own root, so they do not clash.
     */
    val recyclerView: RecyclerView = find(R.id.recyclerView)
    val appIcon: ImageView = find(R.id.appIcon)
}

class FragmentNearbyBinding(view: View) : LayoutBinding(view) {
    val search: View = find(R.id.search)
    val smartRefreshLayout: SmartRefreshLayout = find(R.id.smartRefreshLayout)
    val recyclerView: RecyclerView = find(R.id.recyclerView)
}
