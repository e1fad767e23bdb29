package com.solrovan.szbaxiang.external.sql

class SearchHistoryService {
    var dbHelper: DBOH? = null

    /**
     * 删除搜索历史
     * */
    fun delete(id: String) {
        val db = dbHelper!!.writableDatabase
        // Removes every row whose name equals the argument; the value is bound as a parameter.
        db!!.delete("searchhistory", "name=?", arrayOf(id));
        db.close()
    }
}
