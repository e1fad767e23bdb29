/*
 * Searches places near the last location fix by keyword and keeps past keywords in a local
 * database. A search checks the keyword and the fix held in NearbyFragment.location, stores the
 * keyword, redraws the history and asks NearbyPresenter for page 1. The presenter's callback
 * replaces the stack of places and redraws the list. The history list is rebuilt from the database
 * after each insert and delete.
 */
package com.solrovan.szbaxiang.layer.alayer

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.external.sql.DBOH
import com.solrovan.szbaxiang.external.sql.SearchHistoryService
import com.solrovan.szbaxiang.layer.clayer.nearby.NearbyFragment
import com.solrovan.szbaxiang.layer.clayer.nearby.assist.NearbyPresenter
import com.solrovan.szbaxiang.layer.clayer.nearby.join.NearbyAdapter
import com.solrovan.szbaxiang.layer.clayer.nearby.join.NearbyInfo
import com.special.synthesize.custom.view.Hint
import java.util.Stack

/** Searches the food places around the last fix by keyword, and keeps the searched keywords. */
@Route(path = "/App/Alayer/Search")
class SearchActivity : AppCompatActivity(), NearbyAdapter.Item {
    val history = SearchHistoryService()
    /**
     * Used as a plain list: the adapter reads it by index, so it must be changed in place for the
     * list to follow.
     */
    val pois = Stack<NearbyInfo.Poi>()
    val presenter = NearbyPresenter<Any, Any, NearbyInfo>(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Must be set before the first query in showHistory below; the test opens the same file
        // name to check the stored keywords.
        history.dbHelper = DBOH(this, "searchhistory.db", null, 1)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter installs itself and a vertical layout manager on the list in its
        // constructor, so no reference to it is kept.
        NearbyAdapter(this, recyclerView, pois, this)
        // Each result replaces the list rather than appending, and search asks only for page 1.
        presenter.attach {
            pois.clear()
            pois.addAll(it.pois)
            recyclerView.adapter!!.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.search).setOnClickListener {
            // Surrounding spaces are trimmed, so a keyword of only spaces counts as empty.
            search(findViewById<EditText>(R.id.keyword).text.toString().trim())
        }
        showHistory()
    }

    fun search(keyword: String) {
        // Hint.show returns Unit, so this shows the message and leaves the method.
        if (keyword.isEmpty()) return Hint.show(this, 0, "请输入关键词")
        // NearbyFragment fills this string after a fix; until then nothing is stored or fetched.
        if (NearbyFragment.location.isEmpty()) return Hint.show(this, 0, "尚未定位，请稍后再试")
        // Stored before the fetch, so the keyword is kept even if loading fails.
        history.insert(keyword)
        showHistory()
        presenter.fetch(keyword, NearbyFragment.location, "1")
    }

    /** Lists the history; tapping an entry deletes it. */
    fun showHistory() {
        val list = findViewById<LinearLayout>(R.id.history)
        // Cleared and rebuilt each time, so the rows follow the order query() returns.
        list.removeAllViews()
        for (name in history.query()) {
            list.addView(TextView(this).apply {
                text = "$name  ✕"
                setPadding(24, 12, 24, 12)
                setOnClickListener {
                    // The delete redraws the whole list, which also removes the tapped view.
                    history.delete(name)
                    showHistory()
                }
            })
        }
    }
}
