/*
 * Shows the student list for one AI-sport target and lets the teacher switch targets from a
 * right-side drawer. initExtra builds the presenter from the launch bundle, and onCreate sets up
 * the student list and the drawer before asking the presenter for targets. showTarget fills the
 * drawer and refreshes the menu so its drawer item can appear. Picking a target closes the drawer,
 * marks that target, shows loading and requests the class list, whose result comes back through
 * showView, showEmpty or showError. All of these share the one presenter reference, which
 * onDestroy releases.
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

import kotlinx.android.synthetic.main.activity_my_student.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.MyStudentAdapter
import run.xbud.teacher.android.adapter.aisport.AISportTargetListAdapter
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportScoreContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportScorePImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

/**
 * 智能体育-成绩管理
 */
class AISportScoreManageActivity : BaseActivity(), AISportScoreContract.IView,
    AISportTargetListAdapter.OnItemClickListener {
    /**
     * Assigned in initExtra and set to null in onDestroy; later uses go through ?. or a null
     * check, so callbacks arriving after destruction do nothing.
     */
    private var mPresenter: AISportScoreContract.IPresenter? = null
    private var mAdapter: MyStudentAdapter? = null
    /**
     * Stays null until the first showTarget; until then onPrepareOptionsMenu hides the drawer's
     * menu item.
     */
    private var mDrawerAdapter: AISportTargetListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView dereferences mPresenter with !!, so initExtra must already have assigned it by
        // the time super.onCreate returns.
        initView()
        if (mPresenter != null) {
            mPresenter!!.requestTargetList()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.menu_semester, menu
        )
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_change)
        // Elvis binds tighter than >, so this reads (itemCount ?: 0) > 0: a null adapter or an
        // empty list both give 0 and hide the item.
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
        return R.layout.activity_my_student
    }

    override fun initExtra(bundle: Bundle?) {
        mPresenter = AISportScorePImpl(this)
        mPresenter!!.initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = "成绩管理"
        // The listener ignores which item was tapped, so any toolbar menu item opens the drawer;
        // returning false leaves the event unconsumed.
        mToolbar.setOnMenuItemClickListener {
            if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.openDrawer(GravityCompat.END)
            }
            return@setOnMenuItemClickListener false
        }
    }

    private fun initView() {
        mAdapter = MyStudentAdapter(mPresenter!!.getMid(), 1)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        tvChooseRunCampus.text = "选择目标"
        tvChooseDesc.text = "选择目标，查看该目标下的相关内容"
        ivCancel.setOnClickListener {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END)
            }
        }
        // Locked closed, the drawer cannot be swiped open; only the menu listener and the close
        // button move it, through openDrawer and closeDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Multiplying before dividing keeps integer math from truncating 56/75 to 0; a 1080px
        // screen gives 60480 / 75 = 806.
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
        llSemesterView.layoutParams = layoutParams
    }

    override fun showView(list: List<MyStudentHeadBean>) {
        loadingEmptyLayout.showContent()
        mAdapter?.setData(list)
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showTarget(list: List<AISportTargetBean>) {
        // A new adapter is built on every call, replacing the previous one along with its marked
        // item.
        rvSemester.layoutManager = LinearLayoutManager(this)
        mDrawerAdapter = AISportTargetListAdapter(this)
        mDrawerAdapter?.setData(list)
        rvSemester.adapter = mDrawerAdapter
        // Re-runs onPrepareOptionsMenu so the drawer item shows once the list has entries.
        invalidateOptionsMenu()
    }

    override fun showEmpty() {
        // Results that arrive after finish(), for instance after showExtra, leave the views
        // untouched.
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
            null, "暂无学生列表"
        )
    }

    override fun showError(error: Throwable) {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error.message,
            "") {
            loadingEmptyLayout.showLoading()
            mPresenter?.requestClassList()
        }
    }

    override fun onItemClickListener(bean: AISportTargetBean) {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        }
        // The picked target is marked and loading shown before the request, so the reply replaces
        // the spinner; a null grades is sent as an empty string.
        mDrawerAdapter?.changeCurrentBean(bean)
        loadingEmptyLayout.showLoading()
        mPresenter?.requestClassList(
            bean.sid,
            bean.goalId,
            bean.goalName,
            bean.grades ?: "",
        )
    }

    companion object {
        const val EXTRA_MID = "extra_mid"

        /**
         * Stores mid as an Int extra under EXTRA_MID in the launching intent.
         */
        fun start(activity: Activity, mid: Int) {
            val intent = Intent(activity, AISportScoreManageActivity::class.java)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }
}
