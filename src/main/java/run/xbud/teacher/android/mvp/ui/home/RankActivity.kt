/*
 * Hosts the campus ranking tabs: a ViewPager tied to a TabLayout, with pages chosen by whether the
 * current user has a personal ranking. initTitle reads the user info and initView builds the
 * adapter from it. initView therefore relies on initTitle having already run; otherwise the !!
 * dereference throws.
 */
package run.xbud.teacher.android.mvp.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_rank.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.Utils

class RankActivity :BaseActivity(){
    private var mUserInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHasFragment = true
        initView()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_rank
    }

    override fun initTitle() {
        mUserInfo = Utils.getUserInfo()
        mTitleTV.setText("校园榜单")

    }

    private fun initView() {
        tabLayout.setupWithViewPager(viewPager)
        // A limit of 3 covers every page the adapter can report, so tabs the user switches away
        // from stay alive and are not rebuilt.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, mUserInfo!!.hasPersonalRank())
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Fragments that
     * load in onResume therefore fetch their data when their tab is first shown.
     */
    private inner class ViewPagerAdapter constructor(fm: FragmentManager, private val hasPersonal: Boolean) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> RankDepartFragment.newInstance()

                // Position 1 depends on hasPersonal. With it, the pages are depart, personal and
                // cheat (count 3); without it, depart and cheat (count 2), so position 2 is
                // reached only when hasPersonal is true. getPageTitle follows the same mapping.
                1 -> if (hasPersonal) {
                    RankPersonFragment.newInstance(-1)
                }else {
                    RankCheatFragment.newInstance()
                }

                2 -> RankCheatFragment.newInstance()

                else -> RankCheatFragment.newInstance()
            }

        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return if (hasPersonal) 3 else 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "院系榜"

                1 -> if (hasPersonal) {
                    "个人榜"
                } else {
                    "作弊黑榜"
                }

                2 -> "作弊黑榜"

                else -> "院系榜"
            }
        }
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, RankActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
