/*
 * Builds the home screen from a presenter that is created on first use and reports back through
 * showCampus, showHeader, showNotice and showRankView. Those calls fill in the campus title, a
 * statistics header whose two tabs share one progress view, a notice ticker, and a ranking pager.
 * Loading starts in onActivityCreated and starts again each time a GetSchoolEvt arrives on the
 * EventBus. The bus subscription is made in onViewCreated and dropped in onDestroy, which also
 * releases the presenter. Status-bar styling is applied once at creation and again whenever the
 * fragment is shown or hidden.
 */
package run.xbud.teacher.android.mvp.ui.home

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.event.GetSchoolEvt
import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.entity.home.RunStatisticBean
import run.xbud.teacher.android.mvp.contract.home.HomeContract
import run.xbud.teacher.android.mvp.presenter.home.HomePImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.mvp.ui.MainActivity
import run.xbud.teacher.android.mvp.ui.mine.ChangeSchoolActivity
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.SdkVersionUtil
import run.xbud.teacher.android.utils.StatusBarUtil
import run.xbud.teacher.android.view.PagerSlidingTabStrip
import run.xbud.teacher.android.view.RunnerProgress
import run.xbud.teacher.android.view.UpDownTextSwitcher

class HomeFragment : BaseFragment(), HomeContract.IView, View.OnClickListener {

    /**
     * Backing field for presenter. onDestroy sets it back to null, so any later access builds a
     * new HomePImpl.
     */
    private var mPresenter: HomeContract.IPresenter? = null
    /**
     * Builds the presenter lazily on first read, so every caller gets the same instance until
     * onDestroy clears it.
     */
    private val presenter: HomeContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = HomePImpl(this)
            }
            return mPresenter!!
        }

    /**
     * Set in onAttach. The cast throws ClassCastException if the fragment is attached to any host
     * other than MainActivity.
     */
    private var mActivity: MainActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes getSchoolInfo. This registration stays active until onDestroy, not just until
        // the view is destroyed.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.noticeMore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rankMore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCampusName).setOnClickListener(this)
        // Keeps up to three pages on each side of the current one. With the four-page layout,
        // being on page 0 keeps pages 1 to 3 created, so all ranking pages stay alive.
        requireView().findViewById<ViewPager>(R.id.rankBody).offscreenPageLimit=3
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Treats the fragment as visible at creation, so the transparent top bar is applied right
        // away.
        handleStatusBar(false)
        presenter.getData()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as MainActivity
    }

    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice) != null)
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice) != null)
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).stopAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    /**
     * Runs on the main thread, so the reload it starts can safely touch views. Each school event
     * triggers a full reload of every section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSchoolInfo(evt: GetSchoolEvt) {
        presenter.getData()
    }

    override fun showCampus(campusName: String, logoImg: String) {
        requireView().findViewById<TextView>(R.id.tvCampusName).text = campusName
        // The drop-down arrow appears only for teachers. This matches onClick, which opens school
        // switching only when isTeacher() is true.
        requireView().findViewById<TextView>(R.id.tvCampusName).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (presenter.isTeacher()) R.drawable.drop_icon else 0, 0)
        ImageLoadUtils.newInstance().loadLogo(requireView().findViewById<ImageView>(R.id.ivLogo), logoImg, R.drawable.shape_dot_selected)
    }

    override fun showHeader(bean: RunStatisticBean) {
        // goalMethod decides which tabs show: 3 hides the healthy-run tab, 1 or 2 hide the indoor
        // tab, and other values such as 4 show both. The progress view starts at
        // indoorCompleteRate when goalMethod is 3 and at completeRate otherwise.
        requireView().findViewById<TextView>(R.id.tvHealthyRun).visibility = if (bean.goalMethod == 3) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvIndoorExercise).visibility = if (bean.goalMethod == 1 || bean.goalMethod == 2) View.GONE else View.VISIBLE
        requireView().findViewById<RunnerProgress>(R.id.runnerProgress).setProgress(if (bean.goalMethod == 3) bean.indoorCompleteRate else bean.completeRate)
        // Each tab click highlights its own tab, clears the other tab's style and switches the
        // progress view. The listeners capture this bean, so each showHeader call replaces them
        // with ones that use the newest data.
        requireView().findViewById<TextView>(R.id.tvHealthyRun).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvHealthyRun).setBackgroundResource(R.drawable.home_top_single_tab_bg)
            requireView().findViewById<TextView>(R.id.tvHealthyRun).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            requireView().findViewById<TextView>(R.id.tvHealthyRun).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).background = null
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).typeface = Typeface.DEFAULT
            requireView().findViewById<RunnerProgress>(R.id.runnerProgress).setProgress(bean.completeRate)
        }
        requireView().findViewById<TextView>(R.id.tvIndoorExercise).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).setBackgroundResource(R.drawable.home_top_single_tab_bg)
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            requireView().findViewById<TextView>(R.id.tvIndoorExercise).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.tvHealthyRun).background = null
            requireView().findViewById<TextView>(R.id.tvHealthyRun).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<TextView>(R.id.tvHealthyRun).typeface = Typeface.DEFAULT
            requireView().findViewById<RunnerProgress>(R.id.runnerProgress).setProgress(bean.indoorCompleteRate)
        }
        requireView().findViewById<TextView>(R.id.registerNumber).text = bean.registNum.toString()
        // The runner row hides only for goalMethod 3, and the indoor row shows only for 3, 4 or 5.
        // So 1 or 2 shows just the runner row, 3 just the indoor row, and 4 or 5 both rows.
        requireView().findViewById<View>(R.id.line_runner).visibility = if (bean.goalMethod == 3) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlRun).visibility = if (bean.goalMethod == 3) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.runnerNumber).text = bean.runPeopleNum.toString()
        requireView().findViewById<View>(R.id.line_indoor_exercise).visibility = if (bean.goalMethod == 3 || bean.goalMethod == 4 || bean.goalMethod == 5) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlIndoorExercise).visibility = if (bean.goalMethod == 3 || bean.goalMethod == 4 || bean.goalMethod == 5) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.indoorExerciseNumber).text = bean.indoorPeopleNum.toString()
    }

    override fun showNotice(notices: List<NoticeListBean>) {
        if (notices.isNotEmpty()) {
            // The switcher receives only the titles. Their order matches notices, so an index into
            // one list points to the same item in the other.
            val list = ArrayList<String>()
            notices.forEach {
                list.add(it.title)
            }
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).setMessage(list)
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).setText(list[0])
            //0默认展示第一个
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).tag = 0
            // With two or more notices, list[0] is displayed while the position is set to 1, and
            // autoplay starts. With three notices, for example, index 0 is shown and the position
            // is 1. A single notice never rotates.
            if (notices.size > 1) {
                requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).setCurPosition(1)
                requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).startAutoPlay()
            } else {
                requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).stopAutoPlay()
            }
            // Opens the detail for notices[tag], the notice matching the title currently on
            // screen. The cast needs the tag to stay an Int.
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).setOnClickListener {
                //列表点击效果，跳转到当前的
                NoticeDetailActivity.start(requireActivity(), notices[requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).tag as Int].id)
            }
            changeNoticeVisibility(true)
        } else {
            // An empty list stops rotation and hides the whole notice block instead of showing an
            // empty switcher.
            requireView().findViewById<UpDownTextSwitcher>(R.id.tvNotice).stopAutoPlay()
            changeNoticeVisibility(false)
        }
    }

    private fun changeNoticeVisibility(visibility: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.noticeLayout).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun showRankView(hasPersonal: Boolean) {
        // Each call installs a new adapter. childFragmentManager nests the ranking pages inside
        // this fragment, and hasPersonal selects the four-page or the two-page layout.
        requireView().findViewById<ViewPager>(R.id.rankBody).adapter = ViewPagerAdapter(childFragmentManager, hasPersonal)
        // The tab strip is bound after the adapter is set, so it reads the page count and the
        // titles from getPageTitle.
        requireView().findViewById<PagerSlidingTabStrip>(R.id.tabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.rankBody))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.noticeMore -> {
                NoticeListActivity.start(requireActivity())
            }
            R.id.rankMore -> {
                RankActivity.start(requireActivity())
            }
            R.id.tvCampusName -> {
                if (presenter.isTeacher())
                    ChangeSchoolActivity.start(this)
            }
        }
    }

    /**
     * Called when a fragment transaction shows or hides this fragment, so the status bar is
     * restyled each time it becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handleStatusBar(hidden)
    }

    private fun handleStatusBar(hidden: Boolean) {
        // The transparent top bar is applied only when visible. On API M and later, the layout
        // flags below are set in both cases.
        if (!hidden)
            StatusBarUtil.setTransparentForImageViewInFragment(activity, requireView().findViewById<LinearLayout>(R.id.topBarLayout))
        if (SdkVersionUtil.greaterOrEqualM()) {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page reaches the resumed
     * state. The pages stay alive under the offscreen limit but are not resumed.
     */
    private inner class ViewPagerAdapter(fm: FragmentManager, private val hasPersonal: Boolean) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * With hasPersonal, positions 0 to 3 map to two person ranks (arguments 1 then 0), then
         * the department rank, then the cheat rank. Without it, position 0 is the department rank
         * and any other position is the cheat rank.
         */
        override fun getItem(position: Int): Fragment {
            return if (hasPersonal) {
                when (position) {
                    0 -> RankPersonFragment.newInstance(1)
                    1 -> RankPersonFragment.newInstance(0)
                    2 -> RankDepartFragment.newInstance()
                    3 -> RankCheatFragment.newInstance()
                    else -> RankCheatFragment.newInstance()
                }
            } else {
                when (position) {
                    0 -> RankDepartFragment.newInstance()
                    else -> RankCheatFragment.newInstance()
                }
            }
        }

        /**
         * These counts must match the branches of getItem and getPageTitle, which fall back to the
         * cheat rank and its title past the last named position.
         */
        override fun getCount(): Int {
            return if (hasPersonal) {
                4
            } else {
                2
            }
        }

        /**
         * Titles follow the same position order as getItem. For example, with hasPersonal,
         * position 1 is titled "女生榜" and holds RankPersonFragment.newInstance(0).
         */
        override fun getPageTitle(position: Int): CharSequence {
            return if (hasPersonal) {
                when (position) {
                    0 -> "男生榜"
                    1 -> "女生榜"
                    2 -> "院系榜"
                    else -> "可疑榜"
                }
            } else {
                when (position) {
                    0 -> "院系榜"
                    else -> "可疑榜"
                }
            }
        }

    }
}
