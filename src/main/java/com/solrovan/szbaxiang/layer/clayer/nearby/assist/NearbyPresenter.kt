/*
 * Fetches one page of places over HTTP on a new thread. fetch builds the query from the poi_url
 * string, parses the JSON with NearbyInfo.parse and posts the result on the UI thread to the
 * callback given to attach. Any failure of the request or the parse shows a hint instead, and
 * nothing is retried.
 */
package com.solrovan.szbaxiang.layer.clayer.nearby.assist

import android.app.Activity
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.layer.clayer.nearby.join.NearbyInfo
import com.special.synthesize.custom.view.Hint
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/** Asks the POI service (its address is the string poi_url) for one page of food places, off the main thread. */
class NearbyPresenter<M, V, I : NearbyInfo>(val activity: Activity) : NearbyContract.Presenter<M, V, I> {
    /**
     * Set by attach; while it is null a finished fetch delivers nothing.
     */
    private var view: ((I) -> Unit)? = null

    override fun attach(view: (I) -> Unit) {
        this.view = view
    }

    @Suppress("UNCHECKED_CAST")
    override fun fetch(keyword: String, location: String, page: String) {
        // Only the keyword is URL-encoded; location and page go in as given. For example, an empty
        // keyword, location 114.058,22.541 and page 1 give
        // ?keywords=&location=114.058,22.541&page=1.
        val url = activity.getString(R.string.poi_url) + "?keywords=" + URLEncoder.encode(keyword, "UTF-8") +
            "&location=" + location + "&page=" + page
        thread {
            try {
                val info = NearbyInfo.parse(URL(url).readText()) as I
                activity.runOnUiThread { view?.invoke(info) }
            } catch (e: Exception) {
                activity.runOnUiThread { Hint.show(activity, 0, "附近美食加载失败") }
            }
        }
    }
}
