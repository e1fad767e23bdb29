/*
 * Shows a list of places as two-line system rows. Constructing the adapter gives the RecyclerView
 * a vertical LinearLayoutManager and makes itself the adapter. It reads the caller's list by
 * index, so the caller changes that list in place and then notifies the adapter.
 */
package com.solrovan.szbaxiang.layer.clayer.nearby.join

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** One row per place of [pois]; constructing it sets up [recyclerView]. */
class NearbyAdapter(val fragment: LifecycleOwner,
                    recyclerView: RecyclerView,
                    val pois: List<NearbyInfo.Poi>,
                    val item: Item)
    : RecyclerView.Adapter<NearbyAdapter.ContentHolder>() {

    init {
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@NearbyAdapter
        }
    }

    /**
     * The row is the platform's simple_list_item_2. text1 gets the name, and text2 gets the
     * address and the distance, so a distance of 350 ends in two spaces and 350m.
     */
    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val poi = pois[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = poi.name
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = "${poi.address}  ${poi.distance}m"
    }

    /**
     * Read live from pois, so the drawn rows match only after the caller notifies the adapter of a
     * change.
     */
    override fun getItemCount() = pois.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    /**
     * A bare holder: rows keep no cached child views, and onBindViewHolder looks them up on each
     * bind.
     */
    class ContentHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Marker type of the screens that list places. */
    interface Item
}
