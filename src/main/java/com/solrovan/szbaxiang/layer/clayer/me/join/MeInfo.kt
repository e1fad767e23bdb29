/*
 * One Me-list row: an icon resource, a title, and value text that hides the arrow when non-empty.
 */
package com.solrovan.szbaxiang.layer.clayer.me.join

class MeInfo(val iconResId: Int,
             val title: String,
             val value: String)
