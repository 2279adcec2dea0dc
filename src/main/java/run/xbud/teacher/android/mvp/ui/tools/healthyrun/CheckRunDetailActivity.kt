/*
 * Shows one student's run for a reviewer and lets them pass or reject it. A presenter, created in
 * initExtra, loads the run and calls back through the IView methods: showRunInfo fills the summary
 * panel, and the map callbacks draw the track, markers and geofences. Every map callback forwards
 * to the single map control built in onCreate. Lifecycle events are forwarded to both the
 * presenter and the map control, and both are released in onDestroy. A successful review is
 * announced with a local broadcast just before the screen closes.
 */
package run.xbud.teacher.android.mvp.ui.tools.healthyrun

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amap.api.maps.MapView
import com.example.gaode.GaoDeRunHistoryControl
import com.example.gaode.GaoDeUtils
import com.example.map.TypeErrorException
import com.example.map.entity.SWFixedPoint
import com.example.map.entity.SWLatLng
import com.example.map.interfaces.IRunHistoryControl

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.healthyrun.GeoFenceBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRCheckRunDetailBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.CheckRunDetailContract
import run.xbud.teacher.android.mvp.presenter.tools.healthyrun.CheckRunDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.RouteUtils
import run.xbud.teacher.android.utils.StatusBarUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.ViewUtils
import run.xbud.teacher.android.view.CheckRunUnPassDialog
import run.xbud.teacher.android.view.FirstInValidScrollView

/**
 * 审核跑步详情
 */
class CheckRunDetailActivity : BaseActivity(), CheckRunDetailContract.IView {
    companion object {
        const val EXTRA_RRID = "extra_rrid"
        const val EXTRA_MID = "extra_mid"
        const val EXTRA_TYPE = "extra_type"
        /**
         * Action of the local broadcast sent by checkSuccess, so any receiver registered for this
         * string learns that a review went through.
         */
        const val CHECK_RUN_SUCCESS = "check_run_success"

        /**
         * Packs the three ids as int extras under the keys above and opens this screen from the
         * given activity.
         */
        fun start(activity: Activity, rrid: Int, mid: Int, type: Int) {
            val intent = Intent(activity, CheckRunDetailActivity::class.java)
            intent.putExtra(EXTRA_RRID, rrid)
            intent.putExtra(EXTRA_MID, mid)
            intent.putExtra(EXTRA_TYPE, type)
            activity.startActivity(intent)
        }
    }

    /**
     * Created in initExtra; every presenter call here uses ?. except the chart click, which uses
     * !!.
     */
    private var mPresenter: CheckRunDetailContract.IPresenter? = null
    /**
     * Shared by all map callbacks; most of them use !!, so it must exist before the presenter
     * starts drawing.
     */
    private var mMapControl: IRunHistoryControl? = null

    override fun initTitle() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_check_run_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentForImageViewInFragment(this, findViewById(R.id.ivBack))
        // The map control is built and given the saved state before initView and getData, so
        // presenter callbacks find it ready.
        mMapControl = GaoDeRunHistoryControl(findViewById<MapView>(R.id.mapView))
        mMapControl!!.onCreate(savedInstanceState)
        initView()
        // If initExtra has not set the presenter by this point, no data is requested and the
        // panels stay hidden.
        mPresenter?.getData(mContext)
    }

    private fun initView() {
        // Both panels start hidden; showRunInfo reveals the bottom panel and decides whether the
        // review buttons appear.
        findViewById<LinearLayout>(R.id.checkLayout).visibility = View.GONE
        findViewById<FirstInValidScrollView>(R.id.llBottomLayout).visibility = View.GONE

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { super.onBackPressed() }
        findViewById<TextView>(R.id.tvPass).setOnClickListener {
            // Pass sends 1 with -1 and an empty reason, while the reject dialog sends 2 with the
            // appeal status and reason the reviewer picked.
            mPresenter?.checkRun(1, -1, "")
        }
        findViewById<TextView>(R.id.tvUnPass).setOnClickListener {
            val dialog = CheckRunUnPassDialog.newInstance()
            dialog.setOnClickListener { appealStatus, reason ->
                mPresenter?.checkRun(2, appealStatus, reason)
            }
            dialog.show(supportFragmentManager, null)
        }
        // Spacer height is the screen height minus 285 dp. For example, 2340 px real height plus a
        // 126 px navigation bar, minus 855 px (285 dp at 3x), gives 1611 px.
        val blankHeight = height - DensityUtil.dip2px(285f)
        findViewById<View>(R.id.invalidView).layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blankHeight)
        findViewById<LinearLayout>(R.id.chartLayout).setOnClickListener {
            // Builds the route by appending the presenter's run id to a string resource; this
            // throws if the presenter has been cleared.
            RouteUtils.jumpAppActivity(this, getString(R.string.student_run_detail_chat) + mPresenter!!.getRRID())
        }
    }


    /**
     * Screen height from the display's real size, plus the navigation bar height when ViewUtils
     * reports that the bar is shown.
     */
    private val height: Int
        get() {
            val display = windowManager.defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            val realHeight = realSize.y
            var navigationBarHeight = 0
            if (ViewUtils.isNavigationBarShow(this)) {
                navigationBarHeight = ViewUtils.getNavigationBarHeight(resources)
            }
            return realHeight + navigationBarHeight
        }


    override fun initExtra(savedInstanceState: Bundle?) {
        super.initExtra(savedInstanceState)
        mPresenter = CheckRunDetailPImpl(this)
        mPresenter?.initExtra(savedInstanceState)
    }

    /**
     * Saves the presenter and the map view state together, so both can be restored from the same
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
        mMapControl?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        mMapControl?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapControl?.onResume()
    }

    /**
     * After these fields are nulled, any late presenter callback that reaches a !! map call
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
        mMapControl?.onDestroy()
        mMapControl = null
    }

    /**
     * Shows an error toast and closes the screen.
     */
    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

    override fun checkSuccess() {
        val intent = Intent(CHECK_RUN_SUCCESS)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
        finish()
    }

    override fun showRunInfo(bean: HRCheckRunDetailBean) {
        findViewById<FirstInValidScrollView>(R.id.llBottomLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDate).text =
            DateUtil.formatDate(bean.startTime, "yyyy.MM.dd HH:mm")
        findViewById<TextView>(R.id.tvDistance).text =
            Utils.convertDouble2(bean.totalDis).toString()
        findViewById<TextView>(R.id.tvSpeed).text = Utils.getSpeed(bean.speed)
        // A stored calorie value of 0 counts as missing, so it is recomputed from distance, sex
        // and weight; any other value is shown as is.
        findViewById<TextView>(R.id.tvCalories).text =
            (if (bean.calorie == 0) Utils.getCalorie(
                bean.totalDis.toFloat(),
                bean.sex,
                bean.weight
            ) else bean.calorie).toString()
        findViewById<TextView>(R.id.tvTime).text = Utils.getTime(bean.totalTime)

        val stateStr: String
        val stateRid: Int
        // The status checks come before the complete flag, so a run with status 1 shows the
        // abnormal label even when complete is true; the flag only decides between the two
        // remaining labels.
        if (bean.status == 1) {
            stateStr = "成绩异常"
            stateRid = R.drawable.run_finish_status_2_bg
        } else if (bean.status == 2) {
            stateStr = "成绩作弊"
            stateRid = R.drawable.run_finish_status_5_bg
        } else if (bean.complete) {
            stateStr = "跑步已完成"
            stateRid = R.drawable.run_finish_status_1_bg
        } else {
            stateStr = "跑步未完成"
            stateRid = R.drawable.run_finish_status_4_bg
        }

        findViewById<TextView>(R.id.tvAppealReason).visibility =
            if (!TextUtils.isEmpty(bean.appealReason)) View.VISIBLE else View.GONE
        // Only a check status of 1 shows the pass and reject buttons.
        findViewById<LinearLayout>(R.id.checkLayout).visibility =
            if (bean.checkStatus == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvStatus).text = stateStr
        findViewById<TextView>(R.id.tvStatus).setBackgroundResource(stateRid)
        // Sport type 4 gets one label; every other value gets the second label.
        var sportType = if (bean.sportType == 4) "休闲跑" else "学分跑"
        findViewById<TextView>(R.id.tvSportType).text = sportType
        findViewById<TextView>(R.id.tvName).text = bean.name
        ImageLoadUtils.newInstance().loadStudentAvatar(
            findViewById(R.id.ivHead),
            bean.icon,
            bean.sex
        )
        findViewById<TextView>(R.id.tvCompleteDetail).text = bean.statusInfo
        val appealReasonText = "申诉理由：" + bean.appealReason
        val appealReasonSpan = SpannableString(appealReasonText)
        // The span covers indices 0 to 5, which is exactly the five-character prefix (four
        // characters plus a full-width colon), so only the label takes the major text colour.
        appealReasonSpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.text_color_major
                )
            ),
            0,
            5,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tvAppealReason).text = appealReasonSpan

        // Geofences are drawn last, after the text fields are filled.
        drawGeoFence(bean.geoFence)
    }

    /**
     * Returns quietly when there is no fence data. Each fence's points are converted with
     * BDConvertToGaoDe and added as one polygon; a null fence or a null point list throws.
     */
    private fun drawGeoFence(geoFenceBean: GeoFenceBean?) {
        val beanList = geoFenceBean?.geoFences ?: return
        for (bean in beanList) {
            val list = ArrayList<SWLatLng>()
            for (p in bean!!.points!!) {
                list.add(GaoDeUtils.BDConvertToGaoDe(p.lng, p.lat, this))
            }
            mMapControl!!.addGeoFence(list)
        }
    }

    /**
     * Map callbacks from the presenter are forwarded unchanged to the map control.
     */
    override fun showMapCenter(list: ArrayList<SWLatLng>) {
        mMapControl!!.setMapCenter(list)
    }

    /**
     * TypeErrorException is declared so callers see that the map control may throw it.
     */
    @Throws(TypeErrorException::class)
    override fun setFivePoint(list: ArrayList<SWFixedPoint>) {
        mMapControl!!.setFivePoint(list)
    }

    @Throws(TypeErrorException::class)
    override fun addLine(
        lastLatLng: SWLatLng,
        curLatLng: SWLatLng,
        speedTop: Double,
        type: Int,
        speed: Double
    ) {
        // Passes the segment endpoints together with speedTop, type and speed, unchanged, to the
        // map control.
        mMapControl!!.addLine(
            lastLatLng,
            curLatLng,
            speedTop,
            type,
            speed
        )
    }

    @Throws(TypeErrorException::class)
    override fun setStartPoint(lat: Double, lng: Double) {
        // Start marker coordinates are forwarded as given.
        mMapControl!!.setStartPoint(lat, lng)
    }

    @Throws(TypeErrorException::class)
    override fun setEndPoint(lat: Double, lng: Double) {
        // End marker coordinates are forwarded as given.
        mMapControl!!.setEndPoint(lat, lng)
    }

}
