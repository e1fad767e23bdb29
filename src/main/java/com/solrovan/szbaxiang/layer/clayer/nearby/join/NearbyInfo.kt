package com.solrovan.szbaxiang.layer.clayer.nearby.join

import com.special.synthesize.layer.blayer.assist.BaseInfo
import org.json.JSONObject

/** One page of the POI service's answer. */
open class NearbyInfo(val pois: List<Poi>) : BaseInfo() {
    /** A place; [distance] in metres from the asked location. */
    class Poi(val name: String, val address: String, val distance: String)

    companion object {
        fun parse(json: String): NearbyInfo {
            val pois = JSONObject(json).getJSONArray("pois")
            return NearbyInfo((0 until pois.length()).map {
                pois.getJSONObject(it).run { Poi(getString("name"), getString("address"), getString("distance")) }
            })
        }
    }
}
