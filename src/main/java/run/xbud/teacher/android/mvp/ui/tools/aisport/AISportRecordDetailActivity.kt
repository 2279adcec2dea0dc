/*
 * Shows one AI sport record for review: student info, the exercise result with a score-trend chart
 * and video, and the device used. initExtra builds an AISportRecordPImpl from the bundle, onCreate
 * asks it for the detail, and the presenter calls showDetail, which fills the three sections in
 * turn. A single toolbar menu item opens an AIAppealDialog that asks the presenter to flip the
 * record between normal and abnormal. The item's label follows the presenter's isNormal value.
 * showReasonLayout shows or hides the reason banner and calls invalidateOptionsMenu, so the label
 * is recomputed after each status change.
 */
package run.xbud.teacher.android.mvp.ui.tools.aisport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.reflect.TypeToken

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordBean
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordDetailBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSingleClassBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSutInfoBean
import run.xbud.teacher.android.entity.tools.aisport.ChartData
import run.xbud.teacher.android.entity.tools.aisport.DeviceBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportRecordContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportRecordPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.VideoFragment
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.GsonUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.AIAppealDialog
import run.xbud.teacher.android.view.AIChartView

class AISportRecordDetailActivity : BaseActivity(), AISportRecordContract.IView {
    private var mPresenter : AISportRecordContract.IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter used here only exists if initExtra has already run; a null presenter means
        // no request is made.
        mPresenter?.requestDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu) : Boolean {//创建menu菜单
        menuInflater.inflate(R.menu.menu_ai_review, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) : Boolean{
        val item = menu.findItem(R.id.action_review)
        item.isVisible = true


        // When isNormal is true, or when the presenter is null, the comparison with false is true,
        // so the label offers "不通过". Only an explicit false shows "通过".
        item.title = if (mPresenter?.isNormal() != false) "不通过" else "通过"
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_ai_sport_record_detail
    }

    override fun removeMoreItem() {
        // These overrides forward to the default bodies declared in AISportRecordContract.IView.
        super<AISportRecordContract.IView>.removeMoreItem()
    }

    override fun showMoreError() {
        super<AISportRecordContract.IView>.showMoreError()
    }

    override fun showMoreItem() {
        super<AISportRecordContract.IView>.showMoreItem()
    }

    override fun showView(bean: AISportSingleClassBean, sid: Int, isFirst: Boolean) {
        super<AISportRecordContract.IView>.showView(bean, sid, isFirst)
    }

    override fun initExtra(bundle: Bundle) {
        // Unlike the main screen, this override does not call super.initExtra; it only builds the
        // presenter and hands it the bundle.
        mPresenter = AISportRecordPImpl(this)
        mPresenter!!.initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = "AI运动详情"

        mToolbar.setOnMenuItemClickListener {
            // With no presenter, the record is treated as normal and no tags are passed.
            val isNormal = mPresenter?.isNormal() ?: true
            val tags = mPresenter?.getTags() ?: ""

            AIAppealDialog(this)
                .builder(!isNormal)
                .setTags(tags)
                .setPositive("确定") {
                    // The dialog is built with the inverse of the current status, and confirming
                    // requests that inverse, so each confirm toggles the status. The chosen tag is
                    // sent as text or as null.
                    mPresenter?.requestUpdateStatus(!isNormal,it.tag?.toString())
                }
                .setNegative("取消", null).show()
            // Returning false reports the menu click as not consumed by this listener.
            false
        }
    }


    override fun showExtraError() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showDetail(bean: AISportRecordDetailBean) {
        // Sections are filled in this order. showRecord may call showReasonLayout itself, for
        // status 1.
        showStuInfo(bean.stuInfoBean)
        showRecord(bean.recordBean)
        showDeviceInfo(bean.deviceBean)
    }

    override fun showReasonLayout(statusText : String){
        // A non-empty text shows the banner with that text; an empty text hides it. The menu is
        // refreshed in both cases.
        if (statusText.isNotEmpty()){
            findViewById<ConstraintLayout>(R.id.reasonLayout).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvReason).text = statusText
        }else{
            findViewById<ConstraintLayout>(R.id.reasonLayout).apply {
                visibility = View.GONE
            }
        }
        // Forces onPrepareOptionsMenu to run again so the review label matches the presenter's new
        // state.
        invalidateOptionsMenu()
    }

    private fun showStuInfo(bean: AISportSutInfoBean){
        findViewById<TextView>(R.id.tvStuName).text = bean.studentName
        findViewById<TextView>(R.id.tvStuCampus).text = bean.campusId

        findViewById<TextView>(R.id.tvStuCampusName).text = bean.campusName

        findViewById<TextView>(R.id.tvStuDepart).text = bean.department

        findViewById<TextView>(R.id.tvStuTeacher).text = bean.teacher

        findViewById<TextView>(R.id.tvStuClass).text = bean.className
    }
    private fun showRecord(bean:AISportRecordBean) {
        if (bean.status == 1){
            // Status 1 always shows the banner, using the server reason when it is present and
            // otherwise a fixed message saying the score is abnormal.
            showReasonLayout(if (bean.reason.isNullOrEmpty()) "成绩异常，具体原因请咨询老师" else bean.reason!!)
        }

        findViewById<TextView>(R.id.tvActionName).text = bean.projectName

        findViewById<TextView>(R.id.tvDuration).text = DateUtil.formatDate2MinSen2(bean.duration)

        findViewById<TextView>(R.id.tvActions).text = "${bean.actions}个"

        findViewById<TextView>(R.id.tvLevel).text = bean.levelStr

        // Calories are shown with one decimal, for example 12.34 becomes "12.3(大卡)".
        findViewById<TextView>(R.id.tvCalorie).text = "${String.format("%.1f",bean.calorie)}(大卡)"

        findViewById<TextView>(R.id.tvStartTime).text = DateUtil.formatDate(bean.createdTime,"yyyy.MM.dd HH:mm:ss")

        val listType = object :TypeToken<List<Int>>() {}.type
        // scoreTrend is parsed as a JSON array of Ints; a null result becomes an empty list, which
        // leaves only the origin point on the chart.
        val list : List<Int> = GsonUtil.getInstance().fromJson(bean.scoreTrend,listType) ?: emptyList()
        var score = 0.0F
        val dataList = arrayListOf<ChartData>()
        // The chart always starts at (0, 0). For a trend of [3, 5, 2] the points are (0,0), (1,3),
        // (2,8) and (3,10).
        dataList.add(ChartData(0,0F))
        // accumulate the per-step scores into a running total for the chart
        list.forEachIndexed { i, item ->
            score += item
            dataList.add(ChartData(i+1,score))
        }
        findViewById<AIChartView>(R.id.chartView).list = dataList
        // The chart is redrawn after its list is replaced.
        findViewById<AIChartView>(R.id.chartView).postInvalidate()

        val videoUrl = if (bean.videoUrl.startsWith("local://")) "" else bean.videoUrl
        if (videoUrl.isNotEmpty()){
            findViewById<FrameLayout>(R.id.videoLayout).layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                // The box's aspect ratio is chosen by whether the URL contains "sport_P".
                dimensionRatio = if (bean.videoUrl.contains("sport_P")) "w,1:0.8523" else "w,1:1.875"
            }

            val fragment = VideoFragment.newInstance("", videoUrl, false, false, 0)
            // The player fragment is added into videoLayout under the tag "video".
            supportFragmentManager.beginTransaction().add(R.id.videoLayout, fragment, "video").commit()
        }else{
            findViewById<TextView>(R.id.tvVideo).visibility = View.VISIBLE
        }


    }

    private fun showDeviceInfo(bean: DeviceBean){
        findViewById<TextView>(R.id.tvDeviceName).text = bean.deviceName
        findViewById<TextView>(R.id.tvOSVersion).text = bean.systemOS
        findViewById<TextView>(R.id.tvAPPVersion).text = bean.appVersion
    }

    companion object {
        const val EXTRA_RECORD_ID = "extra_record_id"
        const val EXTRA_UID = "extra_uid"
        /**
         * Starts the detail screen with the record id and uid under the constants above; sid goes
         * under the literal key "extra_sid".
         */
        fun start(activity: Activity,recordId:Int,uid:Int,sid:Int){
            Intent(activity,AISportRecordDetailActivity::class.java).apply {
                putExtra(EXTRA_RECORD_ID,recordId)
                putExtra(EXTRA_UID,uid)
                putExtra("extra_sid",sid)

                activity.startActivity(this)
            }
        }
    }
}
