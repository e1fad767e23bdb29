/*
 * Gives each screen one fixed setup order. onCreateView inflates the layout and builds the binding
 * by reflection. onViewCreated makes and attaches the presenter, subscribes to EventAny and then
 * calls initViews, and onDestroyView unsubscribes. Subclasses supply the layout id, the presenter,
 * the view setup and event handling, and dispatchEvent opens a route through ARouter with a
 * request code.
 */
package com.special.synthesize.layer.clayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.special.synthesize.essential.EventAny
import com.special.synthesize.layer.clayer.assist.MVPContract

/**
 * A screen of the MVP layer: inflates [layoutId], binds it to B (the bound of the subclass's B, through
 * its (View) constructor), makes its presenter and receives every EventAny while its view lives.
 */
abstract class MVPFragment<M, V, P : MVPContract.Presenter<M, V, I>, B : ViewBinding, I> : Fragment() {
    abstract val layoutId: Int
    lateinit var dataBinding: B
    lateinit var presenter: P
    /**
     * One fixed lambda per fragment, so the remove in onDestroyView finds the same object that the
     * add stored.
     */
    private val receiver: (EventAny) -> Unit = { onEvent(it) }

    abstract fun createPresenter(): MVPContract.Presenter<*, *, *>?

    abstract fun initViews()

    abstract fun onEvent(any: EventAny?)

    /** Where a presenter delivers its data. */
    open fun onDataLoaded(value: I) {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, container, false)
        // Reads the first bound of the fourth type parameter declared on the concrete class
        // itself, so that class must be generic and declare B bounded by its binding class;
        // FragmentHomeBinding as that bound gives FragmentHomeBinding.
        val bindingClass = javaClass.typeParameters[3].bounds[0] as Class<*>
        // The binding class needs a public constructor taking one View, as the LayoutBinding
        // subclasses have; dataBinding is set before the view is returned, so it is ready in
        // onViewCreated.
        dataBinding = bindingClass.getConstructor(View::class.java).newInstance(view) as B
        return view
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Made here rather than in onCreate, so each new view gets a new presenter.
        presenter = createPresenter() as P
        // Passed as a function reference, so the presenter delivers straight into the subclass's
        // override.
        presenter.attach(::onDataLoaded)
        // Subscribed before initViews, so events posted during setup are already heard.
        EventAny.receivers.add(receiver)
        initViews()
    }

    override fun onDestroyView() {
        // The receiver list is static and holds this lambda, which refers to the fragment;
        // removing it stops events reaching a fragment whose views are gone.
        EventAny.receivers.remove(receiver)
        super.onDestroyView()
    }

    fun dispatchEvent(path: String, requestCode: Int) = dispatchEvent(ARouter.getInstance().build(path), requestCode)

    fun dispatchEvent(postcard: Postcard, requestCode: Int) {
        // The request code goes with the navigation, so the activity's result arrives under it.
        postcard.navigation(requireActivity(), requestCode)
    }
}
