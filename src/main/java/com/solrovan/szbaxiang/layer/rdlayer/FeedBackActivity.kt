/*
 * Collects feedback text and hands it to whatever app the user picks from the system chooser, then
 * closes. The caller's title extra goes into the title bar and also heads the chooser.
 */
package com.solrovan.szbaxiang.layer.rdlayer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.IncludeTitleBinding
import com.special.synthesize.custom.view.Hint

/** A text box whose text the send button hands to the system's send chooser. */
@Route(path = "/Irp/RDLAYER/FeedBack")
class FeedBackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val title = intent.getStringExtra("title")
        // The title include is in this activity's layout, so binding from the decor view finds its
        // title view; a missing extra leaves the text empty.
        IncludeTitleBinding.bind(window.decorView).title.text = title
        val text = findViewById<EditText>(R.id.text)
        findViewById<View>(R.id.send).setOnClickListener {
            // Blank text, including only spaces, shows a hint and sends nothing; the screen stays
            // open.
            if (text.text.isBlank()) return@setOnClickListener Hint.show(this, 0, "请输入反馈内容")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.text.toString())
            startActivity(Intent.createChooser(send, title))
            // Finishes right after starting the chooser, so returning from the chosen app does not
            // come back to this screen.
            finish()
        }
    }
}
