/*
 * Shows the about screen and fills its version text with V plus the versionName of the app's own
 * package, read from the package manager.
 */
package com.solrovan.szbaxiang.layer.rdlayer

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.solrovan.szbaxiang.R

/** The app's icon, name and version. */
@Route(path = "/Irp/RDLAYER/Aboutus")
class AboutusActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The app's own package is always installed, so the lookup finds it. A versionName of
        // 1.0.0 gives V1.0.0.
        findViewById<TextView>(R.id.version).text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
