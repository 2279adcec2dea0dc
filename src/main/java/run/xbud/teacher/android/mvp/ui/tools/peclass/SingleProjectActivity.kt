/*
 * Shows one test project of a course as two tabs, untested and tested, each a fragment built from
 * values the activity received at launch. start packs seven values into Intent extras, initExtra
 * reads them back from the Bundle it is given and closes the screen when the course or project id
 * is missing, and onSaveInstanceState writes the same keys so a recreated activity can read them
 * the same way. The pager adapter then hands these values to each fragment's newInstance.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_single_project.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil

class SingleProjectActivity : BaseActivity() {

    /**
     * 选课学生 cid
     */
    private var mCid = 0

    /**
     * 项目id
     */
    private var mProjectId = 0

    /**
     * 项目名称
     */
    private var mProjectName: String? = ""

    /**
     * 筛选条件-性别
     */
    private var mGender = 0

    /**
     * 小数位数
     */
    private var mDecimalCount = 0

    /**
     * 项目单位
     */
    private var mUnit = ""

    /**
     * 录入方式
     */
    private var mScoreType = 0

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_PROJECT_ID = "extra_project_id"
        const val EXTRA_PROJECT_NAME = "extra_project_name"
        const val EXTRA_GENDER = "extra_gender"
        const val EXTRA_DECIMAL_COUNT = "extra_decimal_count"
        const val EXTRA_UNIT = "extra_unit"
        const val EXTRA_SCORE_TYPE = "extra_score_type"
        /**
         * Every key written here is read back in initExtra; cid and projectId must not be -1,
         * because initExtra treats -1 as missing and closes the screen.
         */
        fun start(
            activity: Activity,
            cid: Int,
            gender: Int,
            projectId: Int,
            projectName: String,
            decimalCount: Int,
            unit: String,
            scoreType: Int,
        ) {
            val intent = Intent(activity, SingleProjectActivity::class.java)
            intent.putExtra(EXTRA_CID, cid)
            intent.putExtra(EXTRA_GENDER, gender)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_PROJECT_NAME, projectName)
            intent.putExtra(EXTRA_DECIMAL_COUNT, decimalCount)
            intent.putExtra(EXTRA_UNIT, unit)
            intent.putExtra(EXTRA_SCORE_TYPE, scoreType)
            activity.startActivity(intent)
        }
    }

    override fun initTitle() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_single_project
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows mProjectName as filled in by initExtra; if that has not run by this point the
        // title stays empty.
        mTitleTV.text = mProjectName
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        // Tabs are built from the adapter's page titles, so tab order follows the getItem
        // positions.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabTextColors(
            ContextCompat.getColor(mContext, R.color.text_color_normal),
            ContextCompat.getColor(mContext, R.color.home_tab_selected)
        )
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.home_tab_selected))
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        try {
            if (bundle == null) {
                ToastUtil.show(getString(R.string.get_extra_fail))
                finish()
                return
            }
            // -1 marks a missing cid or project id and is checked below; the other ints fall back
            // to 0 and the strings to an empty string, which go unchecked.
            mCid = bundle.getInt(EXTRA_CID, -1)
            mGender = bundle.getInt(EXTRA_GENDER, 0)
            mProjectId = bundle.getInt(EXTRA_PROJECT_ID, -1)
            mProjectName = bundle.getString(EXTRA_PROJECT_NAME, "")

            mDecimalCount = bundle.getInt(EXTRA_DECIMAL_COUNT, 0)
            mUnit = bundle.getString(EXTRA_UNIT, "")
            mScoreType = bundle.getInt(EXTRA_SCORE_TYPE, 0)

            if (mCid == -1 || mProjectId == -1) {
                ToastUtil.show(getString(R.string.get_extra_fail))
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(getString(R.string.get_extra_fail))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as start, so initExtra can read this Bundle exactly as it reads the
        // launch extras.
        outState.putInt(EXTRA_CID, mCid)
        outState.putInt(EXTRA_GENDER, mGender)
        outState.putInt(EXTRA_PROJECT_ID, mProjectId)
        outState.putString(EXTRA_PROJECT_NAME, mProjectName)
        outState.putInt(EXTRA_DECIMAL_COUNT, mDecimalCount)
        outState.putString(EXTRA_UNIT, mUnit)
        outState.putInt(EXTRA_SCORE_TYPE, mScoreType)
    }


    inner class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Page 0 gets every scoring parameter needed for entry, page 1 only course, gender and
         * project; any other position falls back to the untested page, though getCount keeps
         * positions to 0 and 1. Values are read when each fragment is first created.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    return SingleProjectUnTestFragment.newInstance(
                        mCid,
                        mGender,
                        mProjectId,
                        mDecimalCount,
                        mUnit,
                        mScoreType
                    )
                }
                1 -> {
                    return SingleProjectTestedFragment.newInstance(
                        mCid,
                        mGender,
                        mProjectId
                    )
                }
            }
            return SingleProjectUnTestFragment.newInstance(
                mCid,
                mGender,
                mProjectId,
                mDecimalCount,
                mUnit,
                mScoreType
            )
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Titles follow the same positions as getItem, with the untested title as fallback.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "未测"
                1 -> return "已测"
            }
            return "未测"
        }
    }
}
