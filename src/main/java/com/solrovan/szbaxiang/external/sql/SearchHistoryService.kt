/*
 * Reads and writes search keywords in the searchhistory table through dbHelper, which must be
 * assigned before any call or the !! throws. Each method opens the database, runs one statement
 * and closes it.
 */
package com.solrovan.szbaxiang.external.sql

import android.content.ContentValues

class SearchHistoryService {
    var dbHelper: DBOH? = null

    /**
     * 删除搜索历史
     * */
    fun delete(name: String) {
        val db = dbHelper!!.writableDatabase
        db.delete("searchhistory", "name=?", arrayOf(name))
        db.close()
    }

    /**
     * 保存搜索历史
     * */
    fun insert(name: String) {
        val db = dbHelper!!.writableDatabase
        db.insert("searchhistory", null, ContentValues().apply { put("name", name) })
        db.close()
    }

    /**
     * 搜索历史，最近的在前，每个关键词一次
     * */
    fun query(): List<String> {
        val db = dbHelper!!.readableDatabase
        // Grouping by name collapses duplicates, and the highest id (the latest insert) sorts
        // first; for example, inserting a, b, a yields [a, b].
        val cursor = db.rawQuery("select name from searchhistory group by name order by max(id) desc", null)
        // The sequence ends at the first null, which is normally when moveToNext runs out of rows.
        val names = generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        cursor.close()
        db.close()
        return names
    }
}
