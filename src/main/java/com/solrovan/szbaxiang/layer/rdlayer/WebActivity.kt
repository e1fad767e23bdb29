/*
 * Shows a web page inside the app: the title extra labels the title bar and the content extra is
 * the URL loaded into the WebView.
 */
package com.solrovan.szbaxiang.layer.rdlayer

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.IncludeTitleBinding

/** Shows the extra "title" in the title bar and loads the link "content". */
@Route(path = "/Irp/RDLAYER/Web")
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        IncludeTitleBinding.bind(window.decorView).title.text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.webView).run {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // The content extra is required; without it the !! throws and the activity fails to
            // start.
            loadUrl(intent.getStringExtra("content")!!)
        }
    }
}
