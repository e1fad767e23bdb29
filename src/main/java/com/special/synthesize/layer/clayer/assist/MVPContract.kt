package com.special.synthesize.layer.clayer.assist

interface MVPContract {
    interface Model

    interface View

    interface Presenter<out M, out V, out I> {
        /** Hands the presenter the view's onDataLoaded, through which it delivers its data. */
        fun attach(view: (I) -> Unit) {}
    }
}
