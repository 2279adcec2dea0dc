/*
 * Shows a student's attendance records for a semester in three tabs (all, valid and invalid), each
 * backed by its own fragment in a ViewPager. The student and semester ids arrive as intent extras
 * and are parsed by a lazily created presenter. They are then passed to every page. The presenter
 * also fetches the tab counts and tip text, which come back through changeTabView and showTip.
 * While started, the activity listens on EventBus for a changed record, which moves one count from
 * invalid to valid, and for a refresh tag, which reloads the counts.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlinx.android.synthetic.main.activity_attendance_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.mvp.contract.mine.AttendanceRecordContract
import run.xbud.teacher.android.mvp.presenter.mine.AttendanceRecordPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.log.Log

/**
 * 描述:考勤记录
 */
class AttendanceRecordActivity : BaseActivity(), AttendanceRecordContract.IView {
    companion object {
        const val EXTRA_STUDENT_ID = "extra_student_id"
        const val EXTRA_SEMESTER_ID = "extra_semester_id"
        /**
         * uId goes under EXTRA_STUDENT_ID and sId under EXTRA_SEMESTER_ID, so callers must pass
         * them in that order.
         */
        fun start(activity: Activity, uId: Int, sId: Int) {
            val intent = Intent(activity, AttendanceRecordActivity::class.java)
            intent.putExtra(EXTRA_STUDENT_ID, uId)
            intent.putExtra(EXTRA_SEMESTER_ID, sId)
            activity.startActivity(intent)
        }
    }

    private var mPresenter: AttendanceRecordContract.IPresenter? = null
    private fun getPresenter(): AttendanceRecordContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = AttendanceRecordPImpl(this)
        }
        return mPresenter!!
    }

    private var mAdapter: ViewPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built before the tab data is requested, so changeTabView finds the three
        // tabs already in place.
        initView()
        getPresenter().getTabData()
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart/onStop, so events posted while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.onDestroy()
            mPresenter = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstanceState(outState)
    }

    override fun showExtraError() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_attendance_record
    }

    override fun initExtra(bundle: Bundle?) {
        getPresenter().initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = "考勤记录"
    }

    private fun initView() {
        // These ids come from the presenter, so initExtra must already have passed it the intent
        // bundle before this runs.
        val sId = getPresenter().getSId()
        val uId = getPresenter().getUId()
        mAdapter = ViewPagerAdapter(supportFragmentManager, sId, uId)
        viewPager.adapter = mAdapter
        viewPager.offscreenPageLimit = 3//缓存三个fragment
        // Tab titles are taken from the adapter's getPageTitle, so all three show zero until
        // changeTabView replaces them.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun showTip(tip: String) {
        tvAttendanceTip.text = tip
    }

    override fun changeTabView(invalid: Int, total: Int, finished: Int) {
        tabLayout.getTabAt(0)!!.text = "全部($total)"
        tabLayout.getTabAt(1)!!.text = "有效($finished)"
        tabLayout.getTabAt(2)!!.text = "无效($invalid)"

    }

    /**
     * Only the ids are passed in, and the count parameters keep their default of zero, so they
     * only affect the initial titles.
     */
    private inner class ViewPagerAdapter(fm: FragmentManager, private var mSId: Int = 0, private var mUId: Int = 0, private var mAllCount: Int = 0, private var mNormalCount: Int = 0, private var mAbnormalCount: Int = 0) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Each page gets its position as its filter (0 all, 1 valid, 2 invalid), matching the
            // titles below.
            return AttendanceRecordFragment.newInstance(mSId, mUId, position)
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "全部($mAllCount)"
                1 -> "有效($mNormalCount)"
                2 -> "无效($mAbnormalCount)"
                else -> "全部($mAllCount)"
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordChanged(bean: AttendanceRecordBean) {
        Log.d("tag", "get the event bus callback in activity$bean")
        synchronized(this){
            // One record has moved from invalid to valid. With 5 valid and 2 invalid, the tabs
            // become 6 and 1, and the presenter keeps the new counts so later events build on
            // them.
            var normalCount = getPresenter().getNormalCount()
            var abNormalCount = getPresenter().getAbNormalCount()
            normalCount++
            abNormalCount--
            getPresenter().setNormalCount(normalCount)
            getPresenter().setAbNormalCount(abNormalCount)
            tabLayout.getTabAt(1)!!.text = "有效($normalCount)"
            tabLayout.getTabAt(2)!!.text = "无效($abNormalCount)"

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(tag: String) {
        // Only the AttendanceRecord tag triggers a reload; any other String event on the bus is
        // ignored.
        if (tag == "AttendanceRecord") {
            getPresenter().getTabData()
        }
    }

}
