/*
 * SQLiteOpenHelper for the search-history store: on first creation it makes the searchhistory
 * table, with an autoincrementing id and a name column, and onUpgrade leaves the existing schema
 * and data unchanged.
 */
package com.solrovan.szbaxiang.external.sql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 搜索历史
 * */
class DBOH(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) :
    SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL("create table searchhistory(id integer primary key autoincrement,name varchar(20))")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

}
