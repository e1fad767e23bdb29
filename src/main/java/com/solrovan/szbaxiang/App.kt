package com.solrovan.szbaxiang

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.special.integration.external.ad.ADStandIn

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Hands ARouter the route classes that kapt generated, as the arouter-register build plug-in
        // does on a device build; init then needs no dex scan.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (name in listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$name")
        }
        ARouter.init(this)
        ADStandIn.start()
    }
}
