/*
 * Hosts the indoor exercise screen: a semester header plus a ViewPager of ClassFragment pages. The
 * tab strip shows only for users whose profile has isGradeTeacher 1 and role 3. The presenter is
 * created in initExtra from the given bundle, and onCreate then asks it for data. showView builds
 * the semester title, creates the pager adapter and links the header to
 * IndoorExerciseTargetActivity. Each ClassFragment gets the presenter's mid and a type: 1 for the
 * class page, 2 for the course page.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_indoor_exercise.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.IndoorExercisePImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class IndoorExerciseActivity : BaseActivity(), IndoorExerciseContract.IView {

    private var mPresenter: IndoorExerciseContract.IPresenter? = null
    private var mTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // This is null-safe because the presenter exists only after initExtra has run; if it
        // hasn't run, no data is requested.
        mPresenter?.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstance(outState)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_indoor_exercise
    }

    override fun initTitle() {
        mTitleTV.text = "室内运动"
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        mPresenter = IndoorExercisePImpl(this)
        mPresenter!!.initExtra(bundle)
    }

    private fun initView() {
        // Both conditions must hold (isGradeTeacher 1 and role 3) for the tab strip to show. Any
        // other combination hides it, and the pager then has a single page.
        val isGradeTeacher = (Utils.getUserInfo().isGradeTeacher == 1 && Utils.getUserInfo().role == 3)
        if (isGradeTeacher) {
            tabLayout.visibility = View.VISIBLE
            // The pager has no adapter yet at this point. The tabs are filled from getPageTitle
            // once showView sets one.
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setTabTextColors(
                ContextCompat.getColor(mContext, R.color.text_color_normal),
                ContextCompat.getColor(mContext, R.color.home_tab_selected)
            )
            tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.home_tab_selected
                )
            )
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    override fun showEmpty() {
        loadingEmptyLayout.showEmpty(
            ContextCompat.getDrawable(this, R.drawable.empty_icon),
            null,
            "暂无锻炼记录"
        )
    }

    override fun showView(bean: HRMainBean) {
        // The title has the form name(start-end), with both dates formatted as yyyy.MM.dd.
        mTitle =
            bean.semesterName + "(" + DateUtil.formatDate(bean.semesterStartTime, "yyyy.MM.dd") + "-" + DateUtil.formatDate(
                bean.semesterEndTime,
                "yyyy.MM.dd"
            ) + ")"
        // Repeats the role check from initView so the page count matches whether the tab strip is
        // visible.
        val isGradeTeacher = (Utils.getUserInfo().isGradeTeacher == 1 && Utils.getUserInfo().role == 3)
        // Each showView call creates a new adapter, which replaces the previous pages.
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, isGradeTeacher)
        tvSemesterName.text = mTitle
        if (!TextUtils.isEmpty(mTitle)) {
            llSemesterGoal.setOnClickListener { IndoorExerciseTargetActivity.start(this, mTitle) }
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        // Closes the screen after the toast when the presenter reports unusable extras.
        finish()
    }

    /**
     * Builds pages on demand from the role flag captured in showView. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment reaches onResume, so each
     * ClassFragment waits until its tab is shown before its first fetch.
     */
    inner class ViewPagerAdapter(fm: FragmentManager, isGradeTeacher: Boolean) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mIsGradeTeacher = isGradeTeacher

        /**
         * Grade teachers get type 1 at position 0 and type 2 at position 1; everyone else gets a
         * single type 2 page.
         */
        override fun getItem(position: Int): Fragment {
            return if (mIsGradeTeacher) {
                when (position) {
                    0 -> ClassFragment.newInstance(mPresenter!!.getMid(), 1)
                    1 -> ClassFragment.newInstance(mPresenter!!.getMid(), 2)
                    else -> ClassFragment.newInstance(mPresenter!!.getMid(), 2)
                }
            } else {
                ClassFragment.newInstance(mPresenter!!.getMid(), 2)
            }
        }

        override fun getCount(): Int {
            return if (mIsGradeTeacher) 2 else 1
        }

        /**
         * Titles follow the same position mapping as getItem, so position 0 is "我的班级" only for
         * grade teachers.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (mIsGradeTeacher) {
                when (position) {
                    0 -> "我的班级"
                    1 -> "我的课程"
                    else -> "我的课程"
                }
            } else {
                "我的课程"
            }
        }
    }

    companion object {
        const val EXTRA_MID = "extra_mid"
        /**
         * mid is the only input from the caller; the tab layout depends on the signed-in user's
         * profile, not on the intent.
         */
        fun start(activity: Activity, mid: Int) {
            val intent = Intent(activity, IndoorExerciseActivity::class.java)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }
}
