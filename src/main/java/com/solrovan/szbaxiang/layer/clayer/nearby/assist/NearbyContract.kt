package com.solrovan.szbaxiang.layer.clayer.nearby.assist

import com.special.synthesize.layer.clayer.assist.MVPContract

interface NearbyContract {
    interface Model : MVPContract.Model

    interface Presenter<out M, out V, out I> : MVPContract.Presenter<M, V, I> {
        /** Loads [page] (from 1) of the food places around [location] ("longitude,latitude"); [keyword] may be empty. */
        fun fetch(keyword: String, location: String, page: String)
    }
}
