/*
 * Shows the Me rows in a vertical list and turns a row tap into navigation. Each bound row's click
 * handler picks a destination by matching the row title. It builds an ARouter postcard carrying
 * title and content extras, or a plain route path for the version row, and passes it to the owning
 * fragment's dispatchEvent.
 */
package com.solrovan.szbaxiang.layer.clayer.me.join

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.solrovan.szbaxiang.databinding.ItemMeBinding
import com.solrovan.szbaxiang.layer.clayer.me.MeFragment
import java.util.Stack

class MeAdapter(val fragment: MeFragment<*, *, *, *, *>,
                           recyclerView: RecyclerView,
                           val items: Stack<MeInfo>,
                           val item: Item)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setup happens at construction: a vertical, non-reversed LinearLayoutManager and this adapter
     * are set on the passed RecyclerView.
     */
    init {
        recyclerView.run {
            layoutManager =
                LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@MeAdapter
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentHolder) {
            val meInfo = items[position]
            holder.binding.run {
                info = meInfo
                // Only rows with value text, such as the version row, lose the enter arrow; rows
                // that open a page keep it.
                if (meInfo.value.isNotEmpty()) enter.visibility = View.GONE
                else enter.visibility = View.VISIBLE
                // A listener is set on every bind, replacing the one left by the previous item a
                // recycled view showed, so taps act on the current meInfo.
                this.root.setOnClickListener {
                    // Titles must exactly equal the strings MeFragment uses; any other title falls
                    // to else and the tap does nothing. Item has no members, so this cast needs
                    // the listener passed in to be a MeFragment.
                    val fragment = item as MeFragment<*, *, *, *, *>
                    val postcard = when(meInfo.title) {
                        "个人信息清单" ->
                            ARouter.getInstance()
                                .build("/Irp/RDLAYER/Web")
                                .withString("title", meInfo.title)
                                .withString("content", "file:///android_asset/user_info.html")
                        "当前版本" -> {
                            // The version row sends only a route path and returns early, skipping
                            // the postcard dispatch below.
                            fragment.dispatchEvent("/Irp/RDLAYER/Aboutus", 0)
                            return@setOnClickListener
                        }
                        "意见反馈" -> ARouter.getInstance()
                                             .build("/Irp/RDLAYER/FeedBack")
                                             .withString("title", meInfo.title)
                        "用户协议" -> ARouter.getInstance()
                                             .build("/Irp/RDLAYER/Web")
                                             .withString("title", meInfo.title)
                                             .withString("content", "file:///android_asset/" + "用户协议" + ".html")
                        "隐私政策" -> ARouter.getInstance()
                                             .build("/Irp/RDLAYER/Web")
                                             .withString("title", meInfo.title)
                                             .withString("content", "http://download.appdocs.example/隐私协议/" + "com.solrovan.szbaxiang" + ".html")
                        else -> return@setOnClickListener
                    }
                    fragment.dispatchEvent(postcard, 0)
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ContentHolder(
            ItemMeBinding.inflate(fragment.layoutInflater, parent, false)
        )

    inner class ContentHolder(val binding: ItemMeBinding) : RecyclerView.ViewHolder(binding.root)

    interface Item
}
