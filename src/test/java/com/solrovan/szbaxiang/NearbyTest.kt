/*
 * Tests the nearby tab and the search screen in Robolectric against a local HTTP POI server. The
 * server listens on the port of the poi_url string, is shared by all tests and is stopped after
 * the class. The tests cover the permission dialogs, the need for an enabled location provider,
 * loading and paging places after a fix, and search with its keyword history. Fetches run on real
 * threads, so waitFor polls while running the main looper, and reset restores the locale and the
 * static location, receivers and dialogs.
 */
package com.solrovan.szbaxiang

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solrovan.szbaxiang.external.sql.DBOH
import com.solrovan.szbaxiang.external.sql.SearchHistoryService
import com.solrovan.szbaxiang.external.view.Popup
import com.solrovan.szbaxiang.layer.alayer.MainActivity
import com.solrovan.szbaxiang.layer.alayer.SearchActivity
import com.solrovan.szbaxiang.layer.blayer.main.MainFragment
import com.solrovan.szbaxiang.layer.clayer.nearby.NearbyFragment
import com.special.synthesize.essential.EventAny
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import poi.PoiServer
import java.net.URI
import java.time.Duration
import java.util.Locale

/** Nearby and search against the stand-in POI server, started on the port of the string poi_url. */
@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    companion object {
        /**
         * Static, so one server serves every test of the class, although each test gets a new
         * NearbyTest instance.
         */
        private var server: com.sun.net.httpserver.HttpServer? = null

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server?.stop(0)
        }
    }

    @Before
    fun startServer() {
        // Started in the first @Before, since the port comes from an app string and the
        // application exists only once Robolectric has set up a test.
        if (server == null) server = PoiServer.start(URI(app.getString(R.string.poi_url)).port)
    }

    /**
     * Both location permissions, in the order the nearby tab requests them.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * A fetch runs on its own thread and posts to the main looper, which Robolectric runs only
     * when told. The loop sleeps to let that thread work, then runs the due main tasks, and fails
     * after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Captured when the test instance is made, before any test changes the locale.
     */
    private val defaultLocale = Locale.getDefault()
    private lateinit var controller: ActivityController<MainActivity>

    private fun openNearby(): Pair<MainActivity, NearbyFragment<*, *, *, *, *>> {
        // The controller is kept so a test can destroy this activity later.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Runs the posted transactions, so the main fragment and its tabs exist before the click.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.item_nearby).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val main = activity.supportFragmentManager.fragments[0] as MainFragment<*, *, *, *, *>
        // The nearby tab's fragment exists only after its tab was clicked.
        return activity to main.nearbyFragment as NearbyFragment<*, *, *, *, *>
    }

    /**
     * Builds a fix for the given provider, network by default, stamped with the current elapsed
     * time, and has the shadow deliver it.
     */
    private fun fix(longitude: Double, latitude: Double, provider: String = LocationManager.NETWORK_PROVIDER) =
        shadowOf(locationManager).simulateLocation(Location(provider).apply {
            this.longitude = longitude; this.latitude = latitude; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })

    @After
    fun reset() {
        // The default locale is global to the JVM, and the paging test changes it.
        Locale.setDefault(defaultLocale)
        EventAny.receivers.clear()
        // location is static; a fix left from one test would let another test's search pass the
        // location check.
        NearbyFragment.location = ""
        // The dialogs are static too; clearing them means a later test checks only its own
        // dialogs.
        Popup.settingsDialog = null
        Popup.permissionDialog = null
    }

    @Test
    fun deniedLocationExplainsThenOffersTheSettings() {
        val (activity, _) = openNearby()
        // With nothing granted, opening the tab shows an explanation dialog and requests both
        // location permissions with code 100.
        assertTrue(Popup.permissionDialog!!.isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(100, request.requestCode)
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Passed in by hand as the system would; both denied closes the explanation dialog and
        // shows the settings dialog.
        activity.onRequestPermissionsResult(100, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(null, Popup.permissionDialog)
        assertTrue(Popup.settingsDialog!!.isShowing)
        // A later activity (e.g. after a recreation) gets its own settings dialog.
        val first = Popup.settingsDialog!!.apply { dismiss() }
        // The first activity is fully torn down, so only the second receives the next denial.
        controller.pause().stop().destroy()
        val (second, _) = openNearby()
        second.onRequestPermissionsResult(100, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // A new dialog instance rather than the dismissed one shows the dialog belongs to the
        // activity that got the result.
        assertTrue(Popup.settingsDialog !== first && Popup.settingsDialog!!.isShowing)
    }

    @Test
    fun grantedLocationNeedsAProvider() {
        shadowOf(app).grantPermissions(*permissions)
        // The permissions are granted but both providers are off, so the tab can only show the
        // hint to turn on location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        openNearby()
        assertEquals("定位功能不可用，请开启定位服务", ShadowToast.getTextOfLatestToast())
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Opened again after GPS is turned on; a GPS fix then sets the location.
        openNearby()
        fix(114.058, 22.541, LocationManager.GPS_PROVIDER)
        shadowOf(Looper.getMainLooper()).idle()
        // Longitude comes first: 114.058 and 22.541 give 114.058,22.541.
        assertEquals("114.058,22.541", NearbyFragment.location)
    }

    @Test
    fun fixLoadsTheNearestPlacesAndLoadMoreAppendsThenextPage() {
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        Locale.setDefault(Locale.GERMANY) // a decimal comma must not reach "lon,lat"
        val (_, nearby) = openNearby()
        fix(114.058, 22.541)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("114.058,22.541", NearbyFragment.location)
        // The first page yields five places, in the order the server returns them.
        waitFor { nearby.pois.size == 5 }
        assertEquals(listOf("老街牛肉面", "早茶点心楼", "潮汕牛肉火锅", "湘菜小馆", "椰子鸡火锅"), nearby.pois.map { it.name })
        // Triggers the load-more callback, which fetches page 2 and appends it: 5 + 5 gives 10
        // places.
        nearby.dataBinding.smartRefreshLayout.autoLoadMore()
        waitFor { nearby.pois.size == 10 }
        // page counts the pages loaded: 1 after the first load and 2 after load more.
        assertEquals(2, nearby.page)
        assertEquals("客家菜馆", nearby.pois.last().name)
        // The adapter reads the same list, so its count follows the appended places.
        assertEquals(10, nearby.dataBinding.recyclerView.adapter!!.itemCount)
        // A closed screen no longer hears fixes.
        controller.pause().stop().destroy()
        // Runs two minutes of queued looper work, so nothing the closed screen scheduled is still
        // pending when the new fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        fix(113.9, 22.5)
        shadowOf(Looper.getMainLooper()).idle()
        // location still holds the fix from when the screen was open, so the closed screen's
        // listener no longer receives fixes.
        assertEquals("114.058,22.541", NearbyFragment.location)
    }

    @Test
    fun refreshWithoutAFixAsksForLocationAgain() {
        val (activity, nearby) = openNearby()
        // Nothing is granted, so opening the tab has already asked once.
        val asked = shadowOf(activity).lastRequestedPermission
        // Refreshing without a fix asks again: a new request object for the same two permissions.
        nearby.loadNearby()
        val again = shadowOf(activity).lastRequestedPermission
        assertTrue(again !== asked && again.requestedPermissions.toList() == permissions.toList())
    }

    private fun searchScreen() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    private fun SearchActivity.searchFor(keyword: String) {
        // Sets the text and clicks, as typing and tapping search would.
        findViewById<TextView>(R.id.keyword).text = keyword
        findViewById<View>(R.id.search).performClick()
    }

    @Test
    fun searchListsMatchingPlacesAndKeepsTheKeyword() {
        // The location is set directly, so the search passes the fix check without a location
        // provider.
        NearbyFragment.location = "114.058,22.541"
        val search = searchScreen()
        search.searchFor("火锅")
        // The search fetches on its own thread; waitFor runs the looper until the result list
        // fills.
        waitFor { search.pois.isNotEmpty() }
        // Only places matching the keyword come back, in the order the server returns them.
        assertEquals(listOf("潮汕牛肉火锅", "椰子鸡火锅"), search.pois.map { it.name })
        val history = search.findViewById<LinearLayout>(R.id.history)
        // The keyword is the first history entry, followed by the delete mark.
        assertEquals("火锅  ✕", (history.getChildAt(0) as TextView).text.toString())
        // Tapping the entry deletes it from the database and redraws the list.
        history.getChildAt(0).performClick()
        assertEquals(0, history.childCount)
        // A new service on the same database file shows the delete reached storage, not just the
        // view.
        assertEquals(emptyList<String>(), SearchHistoryService().apply { dbHelper = DBOH(app, "searchhistory.db", null, 1) }.query())
    }

    @Test
    fun searchNeedsAKeywordAndAFix() {
        val search = searchScreen()
        // A single space trims to empty, so the keyword hint shows.
        search.searchFor(" ")
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        search.searchFor("火锅")
        // location is empty after reset, so the fix hint shows and nothing is stored or fetched.
        assertEquals("尚未定位，请稍后再试", ShadowToast.getTextOfLatestToast())
        // Waits past any fetch that might have started, then runs the looper, to show that no
        // result arrived.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(search.pois.isEmpty())
        // The history stays empty, since the keyword is stored only after both checks pass.
        assertEquals(0, search.findViewById<LinearLayout>(R.id.history).childCount)
    }
}
