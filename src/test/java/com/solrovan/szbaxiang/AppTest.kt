/*
 * Drives the app in Robolectric through MainActivity. The tests cover the three tabs, the content
 * event, the home tiles and the ad slot, the rows of the me tab and where they lead, the feedback
 * screen, and the notification channel helpers. Each test builds the activity lazily and runs the
 * main looper briefly after each action. reset clears the shared EventAny receivers and turns ads
 * back on, so one test does not affect the next.
 */
package com.solrovan.szbaxiang

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovan.szbaxiang.layer.alayer.MainActivity
import com.solrovan.szbaxiang.layer.blayer.main.MainFragment
import com.solrovan.szbaxiang.layer.clayer.home.HomeFragment
import com.solrovan.szbaxiang.layer.clayer.me.MeFragment
import com.solrovan.szbaxiang.layer.rdlayer.AboutusActivity
import com.solrovan.szbaxiang.layer.rdlayer.FeedBackActivity
import com.solrovan.szbaxiang.layer.rdlayer.WebActivity
import com.special.synthesize.essential.EventAny
import notification.NotificationChannels
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Built on first use; JUnit makes a new instance for each test, so each test gets a fresh
     * activity.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * MainActivity places only the main fragment, so it is read as the first of the activity's
     * fragments each time.
     */
    private val main get() = activity.supportFragmentManager.fragments[0] as MainFragment<*, *, *, *, *>

    /**
     * Runs tasks posted up to 100 ms ahead, which covers delayed posts as well as immediate ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Building the activity alone leaves posted work pending; the idle lets the fragment
     * transactions run.
     */
    private fun start() = activity.also { idle() }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @After
    fun reset() {
        // EventAny.receivers is static, so fragments from one test would still receive the next
        // test's events.
        EventAny.receivers.clear()
        // The first setup turns ads off, as the ad test shows, so they are turned back on for the
        // next test.
        HomeFragment.adAble = true
    }

    @Test
    fun startShowsTheThreeTabsWithHomeSelected() {
        start()
        // Looked up from the activity, since the tabs sit in the main fragment's navigation bar.
        val tabs = listOf(R.id.item_home, R.id.item_nearby, R.id.item_me).map { activity.findViewById<RadioButton>(it) }
        assertEquals(listOf("首页", "附近", "我的"), tabs.map { it.text.toString() })
        assertTrue(tabs[0].isChecked)
        // Home is shown and visible right after start, without any click.
        assertTrue(main.currentFragment is HomeFragment<*, *, *, *, *> && main.currentFragment!!.isVisible)
    }

    @Test
    fun tabsMakeEachFragmentOnceAndShowOnlyTheChecked() {
        start()
        click(R.id.item_nearby)
        click(R.id.item_me)
        val me = main.currentFragment
        click(R.id.item_home)
        click(R.id.item_me)
        // Going back to the me tab must reuse the same MeFragment, compared by identity with the
        // one shown earlier.
        assertTrue(me === main.meFragment && me === main.currentFragment)
        val tabs = listOf(main.homeFragment, main.nearbyFragment, main.meFragment)
        // Exactly the three tab fragments are children, so no switch added a second copy.
        assertEquals(tabs.toSet(), main.childFragmentManager.fragments.toSet())
        // Only the last checked tab, me, is visible; the others are hidden, not removed.
        assertEquals(listOf(false, false, true), tabs.map { it!!.isVisible })
    }

    @Test
    fun contentEventReplacesTheContentArea() {
        start()
        // An event for the main route of kind Content, with a route as its data, swaps the content
        // area for a new fragment of that route.
        EventAny.post("/App/Blayer/Main", "Content", "/App/Clayer/Me")
        idle()
        val shown = main.childFragmentManager.fragments
        // A replace, not a switch: the only child is a new MeFragment distinct from the tab's
        // instance.
        assertTrue(shown.size == 1 && shown[0] is MeFragment<*, *, *, *, *> && shown[0] !== main.meFragment)
    }

    @Test
    fun tileOpensTheWebScreenWithItsTitleAndLink() {
        start()
        // This home tile's click starts WebActivity with a title and a link and loads nothing
        // itself.
        click(R.id.dc)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("打车", intent.getStringExtra("title"))
        val link = "https://wx.17u.cn/carfe/app/slCoupons?mark=d826672"
        assertEquals(link, intent.getStringExtra("content"))
        // Starting WebActivity with the captured intent checks the other end: the title bar shows
        // the title and the WebView loaded the link.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("打车", web.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(link, shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun adSlotIsFilledOnceAndOnlyOnFirstSetup() {
        start()
        val first = activity.findViewById<ViewGroup>(R.id.adContent)
        // After the first setup the slot holds one TextView reading AD.
        assertEquals(1, first.childCount)
        assertEquals("AD", (first.getChildAt(0) as TextView).text.toString())
        // A second MainActivity in the same test gets an empty slot, and the first slot keeps its
        // one view, so the ad is added only once until reset turns ads on again.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(0, again.findViewById<ViewGroup>(R.id.adContent).childCount)
        assertEquals(1, first.childCount)
    }

    /**
     * Assumes the receiver is a ViewGroup; in a me row the first three children are the icon, the
     * title and the value.
     */
    private fun View.child(index: Int) = (this as ViewGroup).getChildAt(index)

    private fun meRows(): List<View> {
        start()
        click(R.id.item_me)
        val list = main.meFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list's children are the rows it has laid out, in order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun meRowsBindTitlesValuesIconsAndArrows() {
        val rows = meRows()
        assertEquals(listOf("隐私政策", "用户协议", "个人信息清单", "意见反馈", "当前版本"),
            rows.map { (it.child(1) as TextView).text.toString() })
        // Only the version row has a value, V plus the versionName.
        assertEquals(listOf("", "", "", "", "V1.0.0"), rows.map { (it.child(2) as TextView).text.toString() })
        assertEquals(listOf(R.drawable.me_privacy, R.drawable.me_agreement, R.drawable.me_info, R.drawable.me_feedback, R.drawable.me_version),
            rows.map { shadowOf((it.child(0) as ImageView).drawable).createdFromResId })
        // isShown also needs every parent to be visible; the last row's separator is hidden.
        assertEquals(listOf(true, true, true, true, false), rows.map { it.findViewById<View>(R.id.seperateLine).isShown })
    }

    @Test
    fun meRowClicksReachTheirScreens() {
        // Each click is followed by an idle so the start is recorded, and nextStartedActivity
        // takes it off the queue, so the list holds one intent per row.
        val opened = meRows().map {
            it.performClick()
            idle()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(listOf(WebActivity::class, WebActivity::class, WebActivity::class, FeedBackActivity::class, AboutusActivity::class)
            .map { it.java.name }, opened.map { it.component!!.className })
        // The about row passes no title extra.
        assertEquals(listOf("隐私政策", "用户协议", "个人信息清单", "意见反馈", null), opened.map { it.getStringExtra("title") })
        // The agreement link points into the app's assets; the other links are not checked here.
        assertEquals("file:///android_asset/用户协议.html", opened[1].getStringExtra("content"))
        // Opening the about screen with the recorded intent shows V1.0.0, the same as the me row's
        // value.
        val about = Robolectric.buildActivity(AboutusActivity::class.java, opened[4]).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.version).text.toString())
    }

    @Test
    fun feedbackSendsOnlyText() {
        val intent = Intent().putExtra("title", "意见反馈")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, intent).setup().get()
        feedback.findViewById<View>(R.id.send).performClick()
        // An empty box only shows the hint: no activity starts and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(feedback).nextStartedActivity)
        assertFalse(feedback.isFinishing)
        feedback.findViewById<TextView>(R.id.text).text = "很好用"
        feedback.findViewById<View>(R.id.send).performClick()
        val chooser = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The actual send intent sits inside the chooser as EXTRA_INTENT; this getParcelableExtra
        // overload needs API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "很好用"), listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun notificationChannels() {
        // createChannel is expected to name the channel from its id with a fixed prefix and to
        // give it high importance.
        val channel = NotificationChannels.createChannel("install")
        assertEquals(listOf("install", "csj_install", NotificationManager.IMPORTANCE_HIGH), listOf(channel.id, channel.name, channel.importance))
        NotificationChannels.showBadge(channel)
        NotificationChannels.allowBypassDnd(channel)
        assertTrue(channel.canShowBadge() && channel.canBypassDnd())
        // A real OS process that runs for 30 seconds, far longer than the wait, so the wait has to
        // end by its own time limit.
        val process = ProcessBuilder("sleep", "30").start()
        val start = System.nanoTime()
        // With milliseconds as the unit, waitForProcess is expected to give up after about 3000
        // ms; the 2900 to 10000 ms window allows for timer slack and a slow machine.
        NotificationChannels.waitForProcess(process, TimeUnit.MILLISECONDS)
        val waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        // Destroyed before the assertion, so the process ends even if the assertion fails.
        process.destroy()
        assertTrue("waited $waited ms", waited in 2900..10000)
    }
}
