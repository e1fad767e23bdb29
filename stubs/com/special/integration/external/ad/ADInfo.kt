// Stand-in (stubs/): the ad request of the ad service, which is not rebuilt here; see ADStandIn.
package com.special.integration.external.ad

import android.app.Activity
import android.view.ViewGroup

/** An ad slot: the [container] to fill in [activity], asked for by the screen at route [origin]. */
class ADInfo(val activity: Activity, val container: ViewGroup, val origin: String)
