/*
 * Shows the details of one semester goal and lets the teacher switch goals from a right-side
 * drawer. initExtra builds the presenter from the launch bundle; onCreate sets up the drawer and
 * its single adapter, shows loading and requests the goal list. showTarget refills that adapter
 * and refreshes the menu so its drawer item appears. Choosing a goal closes the drawer, marks it,
 * shows loading and requests its details by goalId, which showView writes into eight text fields.
 * The presenter is shared by every callback and dropped in onDestroy, after which retries do
 * nothing.
 */
package run.xbud.teacher.android.mvp.ui.tools.aisport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_ai_sport_target.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.aisport.AISportTargetListAdapter
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportTargetContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportTargetPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

/**
 * 智能体育-学期目标
 */
class AISportTargetActivity : BaseActivity(), AISportTargetContract.IView,
    AISportTargetListAdapter.OnItemClickListener {
    /**
     * Assigned in initExtra and nulled in onDestroy; every use after onCreate goes through ?. or a
     * null check.
     */
    private var mPresenter: AISportTargetContract.IPresenter? = null
    /**
     * Built once in initView and only refilled by showTarget, so its itemCount decides whether the
     * drawer's menu item shows.
     */
    private var mDrawerAdapter: AISportTargetListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Loading is shown before the goal list is requested and stays until showView, showEmpty
        // or showError replaces it.
        loadingEmptyLayout.showLoading()
        mPresenter?.requestTargetList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.menu_semester, menu
        )
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_change)
        // Elvis binds tighter than >, so the item shows only when the adapter exists and holds at
        // least one goal.
        item.isVisible = mDrawerAdapter?.itemCount ?: 0 > 0
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mPresenter != null) {
            mPresenter!!.onSaveInstanceState(outState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }
        mPresenter = null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_ai_sport_target
    }

    override fun initExtra(bundle: Bundle?) {
        mPresenter = AISportTargetPImpl(this)
        mPresenter!!.initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = "学期目标"
        // Any toolbar menu item opens the drawer, since the tapped item is not checked; false
        // leaves the event unconsumed.
        mToolbar.setOnMenuItemClickListener {
            if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.openDrawer(GravityCompat.END)
            }
            return@setOnMenuItemClickListener false
        }
    }

    private fun initView() {
        ivCancel.clickWithTrigger {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END)
            }
        }
        // Locked closed, the drawer cannot be swiped open; it moves only through the menu listener
        // and the close button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Multiplying first avoids integer truncation of 56/75 to 0; on a 1080px screen this gives
        // 806, capped at the converted 320dp.
        val width = DensityUtil.getScreenWidth() * 56 / 75
        val width320 = DensityUtil.dip2px(320f)
        //预留多出来的空间
        val layoutParams =
            DrawerLayout.LayoutParams(
                if (width < width320) {
                    width
                } else {
                    width320
                },
                DrawerLayout.LayoutParams.MATCH_PARENT,
                GravityCompat.END
            )
        // Only the layoutTarget panel gets this width; height matches the parent and END gravity
        // pins it to the right edge.
        layoutTarget.layoutParams = layoutParams

        mDrawerAdapter = AISportTargetListAdapter(this)
        recyclerView.adapter = mDrawerAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Each argument goes straight into its own TextView with no formatting here, and the content
     * state is restored first.
     */
    override fun showView(
        goalName: String,
        date: String,
        weekday: String,
        target: String,
        maleAction: String,
        femaleAction: String,
        campus: String,
        grades: String
    ) {
        loadingEmptyLayout.showContent()
        tvTargetName.text = goalName
        tvDate.text = date
        tvWeekday.text = weekday
        tvTarget.text = target
        tvActionMale.text = maleAction
        tvActionFemale.text = femaleAction
        tvCampus.text = campus
        tvGrades.text = grades
    }

    override fun showEmpty() {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
            null, "暂无学期目标"
        )
    }

    override fun showError(throwable: Throwable) {
        // Results arriving after finish() leave the views untouched.
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), throwable.message,
            "") {
            // Retry calls the no-argument requestDetail without first showing the loading state.
            mPresenter?.requestDetail()
        }
    }

    override fun showTarget(list: List<AISportTargetBean>) {
        // Swaps data into the existing adapter instead of building a new one, then refreshes the
        // menu so its visibility follows the new item count.
        mDrawerAdapter?.setData(list)
        invalidateOptionsMenu()
    }

    override fun onItemClickListener(bean: AISportTargetBean) {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        }
        mDrawerAdapter?.changeCurrentBean(bean)
        loadingEmptyLayout.showLoading()
        // Only the picked goal's goalId is passed on; the drawer was already closed and the goal
        // marked, so the list shows the new selection while details load.
        mPresenter?.requestDetail(bean.goalId)
    }

    companion object {
        const val EXTRA_KEY_SID = "sid"

        /**
         * Stores sid as an Int extra under EXTRA_KEY_SID in the launching intent.
         */
        fun start(activity: Activity, sid: Int) {
            val intent = Intent(activity, AISportTargetActivity::class.java)
            intent.putExtra(EXTRA_KEY_SID, sid)
            activity.startActivity(intent)
        }
    }
}
