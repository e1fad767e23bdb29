/*
 * Sets up the launcher Activity through its full Robolectric lifecycle and drains the main looper
 * so posted work has run. It then walks the decor view for visible text and draws that view into a
 * PNG.
 */
package com.solrovan.szbaxiang

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrovan.szbaxiang.layer.alayer.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/** The README's start command (not a test): launches the launcher Activity under Robolectric, prints the texts
 * its screen shows and writes the window to target/main-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * Depth-first in child order; isShown is false when the view or any ancestor is not visible,
     * so a hidden group drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Buttons and edit fields extend TextView, so their labels are collected too.
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        println(texts(window).joinToString("\n"))
        // createBitmap throws if the decor view's laid-out width or height is zero.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        // The quality value does not matter for lossless PNG.
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
