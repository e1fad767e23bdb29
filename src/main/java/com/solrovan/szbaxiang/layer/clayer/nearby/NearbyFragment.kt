/*
 * Lists nearby places for the device's current position, with pull-to-refresh and paged load-more.
 * A location fix from LocationManager is formatted into the shared location string and triggers
 * loadNearby. The presenter's fetch then returns results to onDataLoaded, which replaces or
 * appends to the pois list that NearbyAdapter displays. Until a fix exists, both refresh and
 * load-more only close their animation and request location again, starting with the permission
 * check.
 */
package com.solrovan.szbaxiang.layer.clayer.nearby

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.special.synthesize.common.Permission
import com.special.synthesize.common.Tool
import com.special.synthesize.custom.view.Hint
import com.special.synthesize.essential.EventAny
import com.special.synthesize.layer.clayer.MVPFragment
import com.special.synthesize.layer.clayer.assist.MVPContract
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.FragmentNearbyBinding
import com.solrovan.szbaxiang.databinding.IncludeTitleBinding
import com.solrovan.szbaxiang.external.view.Popup
import com.solrovan.szbaxiang.layer.clayer.nearby.assist.NearbyContract
import com.solrovan.szbaxiang.layer.clayer.nearby.assist.NearbyPresenter
import com.solrovan.szbaxiang.layer.clayer.nearby.join.NearbyAdapter
import com.solrovan.szbaxiang.layer.clayer.nearby.join.NearbyInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Stack
import java.util.concurrent.TimeUnit

@Route(path = "/App/Clayer/Nearby")
class NearbyFragment<M : NearbyContract.Model,
                     V,
                     P : NearbyContract.Presenter<M, V, I>,
                     B : FragmentNearbyBinding,
                     I : NearbyInfo>
    : MVPFragment<M, V, P, B, I>(), MVPContract.View,
        View.OnClickListener, NearbyAdapter.Item {

    companion object {
        /**
         * Kept in the companion, so a fix is shared by all instances and survives recreation of
         * the fragment; an empty string means no fix yet.
         */
        var location = ""
    }

    lateinit var locationManager: LocationManager
    /**
     * True when the pending fetch is a refresh whose results replace the list, false for a
     * load-more whose results are appended.
     */
    var refreshing = true
    /**
     * Reset to 1 on each refresh; each load-more raises it before fetching, so the first load-more
     * requests page 2.
     */
    var page = 1 //页码

    val pois = Stack<NearbyInfo.Poi>() //多个poi

    override val layoutId: Int
        get() = R.layout.fragment_nearby

    override fun initViews() {
        IncludeTitleBinding.bind(dataBinding.root).title.text = "附近美食"
        dataBinding.search.setOnClickListener(this)//点击搜索事件

        dataBinding.smartRefreshLayout.setRefreshHeader(ClassicsHeader(context))//下拉刷新头部
        dataBinding.smartRefreshLayout.setRefreshFooter(ClassicsFooter(context))//上拉加载尾部
        dataBinding.smartRefreshLayout.setOnRefreshListener {//此为下拉刷新事件
            loadNearby()
        }
        dataBinding.smartRefreshLayout.run {
            setOnLoadMoreListener {//此为上拉加载事件
                if (location.isNotEmpty()) presenter.run {
                    // Cleared before fetch so that onDataLoaded appends to the list instead of
                    // clearing it.
                    refreshing = false
                    fetch("", location, (++page).toString())
                } else {
                    // Without a fix no fetch is possible, so the load-more spinner is closed after
                    // 1000 ms and a location request starts. The fix then triggers a full refresh
                    // from page 1, not the next page.
                    dataBinding.smartRefreshLayout.finishLoadMore(1000)
                    requestLocation()
                }
            }
        }
        NearbyAdapter(this, dataBinding.recyclerView, pois, this)
        requestLocation()//请求地理位置信息
    }

    /**
     * The refreshing flag set before fetch decides the path. A refresh clears pois before adding,
     * while a load-more keeps the existing entries and appends the new ones. The full data-set
     * notify redraws every row either way.
     */
    override fun onDataLoaded(value: I) {
        if (refreshing) {
            dataBinding.smartRefreshLayout.finishRefresh(1000)
            pois.clear()
        } else dataBinding.smartRefreshLayout.finishLoadMore(1000)
        pois.addAll(value.pois)
        dataBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun createPresenter(): NearbyPresenter<*, *, *> =
        NearbyPresenter<M, V, I>(requireActivity())

    fun requestLocation() {
        // Fetched again on every call; requestLocation runs from initViews, so locationManager is
        // set before onDestroyView uses it.
        locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Permission.getInstance().request(requireActivity(),
                                         arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                                                 Manifest.permission.ACCESS_COARSE_LOCATION),
                                         object : Permission.PermissionResult {
            // Called with the permissions still missing: shows the explanation dialog and asks the
            // system for them under request code 100.
            override fun requestPermission(context: Activity, ungranted: ArrayList<String>) =
                context.run {
                    Popup.showPermissionDialog(context)
                    ActivityCompat.requestPermissions(context,  //请求权限
                                                      ungranted.toTypedArray(),
                                                      100)
                }

            override fun permissionGranted() {
                Popup.dismissPermissionDialog()

                // With both GPS and network location off, no updates are requested and the user
                // only sees a toast.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)  &&  //gps未开启
                    !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {//网络定位未开启
                    Toast.makeText(requireContext(),
                                   "定位功能不可用，请开启定位服务",
                                   Toast.LENGTH_SHORT).show()
                    return
                }

                // Uses the network provider, or GPS when network location is off. Updates come at
                // most once a minute and after a move of at least 10 m.
                locationManager.requestLocationUpdates(  //请求位置更新
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) LocationManager.NETWORK_PROVIDER
                    else LocationManager.GPS_PROVIDER,//定位来源：网络，否则gps
                    TimeUnit.MINUTES.toMillis(1),//定位间隔，根据情况设置
                    10F,//距离 根据情况自行设置（单位：米）
                    locationListener
                )
            }

            override fun permissionDenied(context: Activity,
                                           permissions: Array<out String>,
                                           grantResults: IntArray) {
                // On denial, the explanation dialog is replaced by the settings dialog.
                Popup.dismissPermissionDialog()
                Popup.showSettingsDialog(context)
            }
        })
    }

    /**
     * 位置监听，位置更新后重新加载附近数据
     */
    val locationListener = object : LocationListener {
        // Formats each value with at most six decimals and a '.' separator from Locale.US,
        // dropping trailing zeros, and stores longitude first. For example, longitude 113.25 and
        // latitude 22.5 give "113.25,22.5". Every update then reloads from page 1.
        override fun onLocationChanged(location: Location) {
            val decimalFormat = DecimalFormat("#.######", DecimalFormatSymbols(Locale.US))
            val latitude = decimalFormat.format(location.latitude)//纬度
            val longitude = decimalFormat.format(location.longitude)//经度
            NearbyFragment.location= "$longitude,$latitude"//传入经度，纬度

            Log.i("_Master", "latitude=$latitude")
            Log.i("_Master", "longitude=$longitude")
            this@NearbyFragment.loadNearby()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
            Hint.show(requireContext(), 0, "定位功能已禁用，请开启定位服务")
        }
    }

    /**
     * Starts a refresh: sets refreshing and resets page to 1 before fetch, so onDataLoaded
     * replaces the list. Without a fix, the refresh header is closed after 1000 ms and a location
     * request starts instead.
     */
    fun loadNearby() = if (location.isNotEmpty()) presenter.run {
        refreshing = true
        page = 1
        fetch("", location, page.toString())
    } else {
        dataBinding.smartRefreshLayout.finishRefresh(1000)
        requestLocation()
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.search -> dispatchEvent("/App/Alayer/Search", 0)
        }
    }

    override fun onEvent(any: EventAny?) {
        when(any!!.target) {
            "/App/Clayer/Me" -> {}
        }
    }

    override fun onDestroyView() {
        // Removes the listener so later fixes no longer call loadNearby once this fragment's view
        // is gone.
        locationManager.removeUpdates(locationListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Tool.makeStatusBarTransparent(requireActivity())
    }
}
