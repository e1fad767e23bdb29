// Stand-in (stubs/) for the ad service, which is not rebuilt here: it takes the "AD" events for
// /Irp/Alayer/Main and puts a plain placeholder banner into the given container.
package com.special.integration.external.ad

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.special.synthesize.essential.EventAny

object ADStandIn {
    fun start() {
        EventAny.receivers.add { event ->
            val info = event.data
            if (event.target == "/Irp/Alayer/Main" && event.kind == "AD" && info is ADInfo) {
                info.container.addView(TextView(info.activity).apply {
                    text = "AD"
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.rgb(0x55, 0x55, 0x99))
                    minHeight = 120
                })
            }
        }
    }
}
