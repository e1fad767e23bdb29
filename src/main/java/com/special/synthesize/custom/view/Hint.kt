package com.special.synthesize.custom.view

import android.content.Context
import android.widget.Toast

object Hint {
    /** Shows [text] briefly; [duration] is Toast's LENGTH_SHORT (0) or LENGTH_LONG (1). */
    fun show(context: Context, duration: Int, text: String) = Toast.makeText(context, text, duration).show()
}
