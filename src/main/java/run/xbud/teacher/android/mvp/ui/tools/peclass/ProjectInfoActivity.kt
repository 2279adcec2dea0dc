/*
 * Opens a screen for one cid passed through an Intent and shows it in two tabs, each a
 * ProjectInfoFragment for that cid with a different gender value. start builds the Intent.
 * onCreate reads cid from saved state or the Intent extras, then attaches the pager adapter and
 * styles the TabLayout. onSaveInstanceState writes cid back under the same key, so a recreated
 * activity reads it the same way.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil

class ProjectInfoActivity : BaseActivity() {

    companion object {
        const val EXTRA_CID = "extra_cid"

        fun start(activity: Activity, cid: Int) {
            val intent = Intent(activity, ProjectInfoActivity::class.java)
            intent.putExtra(EXTRA_CID, cid)
            activity.startActivity(intent)
        }
    }

    private var mCid: Int = 0

    override fun initTitle() {
        mTitleTV.text = "项目情况"
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_project_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the Intent extras; both carry cid under EXTRA_CID, so after
        // recreation the saved value is the one used.
        initExtra(savedInstanceState ?: intent.extras)
        // The adapter is set before setupWithViewPager so the tabs are built from its getCount and
        // getPageTitle.
        findViewById<ViewPager>(R.id.viewPager).adapter = ViewPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
                ContextCompat.getColor(mContext, R.color.text_color_normal),
                ContextCompat.getColor(mContext, R.color.colorPrimary)
        )
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            // A bundle without the key yields -1 rather than the field's default 0, and the screen
            // carries on with -1.
            mCid = it.getInt(EXTRA_CID, -1)
        } ?: ToastUtil.show(getString(R.string.get_extra_fail))
        // With no bundle, mCid stays 0, a toast is shown and finish is requested, but the rest of
        // onCreate still runs.
        if (bundle == null) finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_CID, mCid)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so each
     * fragment's onResume load happens when its tab is shown.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        // gender: 1 = male tab, 0 = female tab
        override fun getItem(position: Int): Fragment {
            // getCount is 2, so only positions 0 and 1 are requested; any other position falls
            // back to gender 1.
            return when (position) {
                0 -> ProjectInfoFragment.newInstance(mCid, 1)
                1 -> ProjectInfoFragment.newInstance(mCid, 0)
                else -> ProjectInfoFragment.newInstance(mCid, 1)
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles follow the same order as getItem, so the first title belongs to the gender 1
            // page.
            return when (position) {
                0 -> "男生"
                1 -> "女生"
                else -> "男生"
            }
        }
    }
}
