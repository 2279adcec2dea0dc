/*
 * Shows the students of one entry, chosen by the mid and title passed to start, with a right-hand
 * drawer for picking a semester. onCreate builds the views, then asks the lazily created presenter
 * for the semester list and the student data. The presenter answers through showSemester,
 * showView, showEmpty or showError. Picking a semester in the drawer closes it, marks that
 * semester as current, passes its sid to the presenter and reloads the list. A RESULT_OK from
 * ClassInfoActivity also reloads the list, and onDestroy releases the presenter.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_my_student.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.MyStudentAdapter
import run.xbud.teacher.android.adapter.SemesterListAdapter
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.mine.SemesterBean
import run.xbud.teacher.android.mvp.contract.mine.MyStudentContract
import run.xbud.teacher.android.mvp.presenter.mine.MyStudentPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.utils.ToastUtil

class MyStudentActivity : BaseActivity(), MyStudentContract.IView,
    SemesterListAdapter.OnItemClickListener {

    private var mPresenter: MyStudentContract.IPresenter? = null
    /**
     * Builds the presenter on first access. Because onDestroy sets mPresenter to null, any later
     * access through this getter creates a new presenter.
     */
    private val presenter: MyStudentContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = MyStudentPImpl(this)
            }
            return mPresenter!!
        }
    private var mAdapter: MyStudentAdapter? = null

    private var mDrawerAdapter: SemesterListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        presenter.requestSemesterList()
        presenter.getData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_semester, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // showSemester calls invalidateOptionsMenu, so this runs again after the semesters load.
        menu.findItem(R.id.action_change).isVisible = true
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK for ClassInfoActivity.REQUEST_CODE reloads the list. Other results are ignored.
            if (requestCode == ClassInfoActivity.REQUEST_CODE) {
                presenter.getData()
            }
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_my_student

    override fun initExtra(bundle: Bundle?) {
        presenter.initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = presenter.getTitle()
        // Every toolbar menu item opens the end drawer. Returning false marks the click as not
        // consumed.
        mToolbar.setOnMenuItemClickListener { item ->
            if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.openDrawer(Gravity.END)
            }
            false
        }
    }

    private fun initView() {
        // The student adapter takes the mid from the presenter, so the presenter must be able to
        // answer getMid here.
        mAdapter = MyStudentAdapter(presenter.getMid(), 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        ivCancel.setOnClickListener { v ->
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            }
        }
        // Because the drawer is locked closed, no swipe gesture opens it. It opens only through
        // the toolbar menu and closes through ivCancel or a semester pick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Drawer takes 56/75 of the screen width, capped at 320dp
        var width = DensityUtil.getScreenWidth() * 56 / 75
        val maxWidth = DensityUtil.dip2px(320f)
        // For example, a 1080 px screen gives 1080*56/75 = 806 px after integer division. At
        // density 3, 320dp is 960 px, so 806 is kept. Only a wider screen would be capped.
        if (width >= maxWidth) {
            width = maxWidth
        }
        val layoutParams = DrawerLayout.LayoutParams(
            width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END
        )
        llSemesterView.layoutParams = layoutParams
    }

    override fun showView(list: List<MyStudentHeadBean>) {
        // The content view is shown before the rows are set, so it replaces any empty or error
        // state left by an earlier load.
        loadingEmptyLayout.showContent()
        if (mAdapter != null) {
            mAdapter!!.setData(list)
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showSemester(list: List<SemesterBean>) {
        // A new layout manager and adapter are created on each call, so a reload drops whichever
        // semester was marked as current.
        rvSemester.layoutManager = LinearLayoutManager(this)
        mDrawerAdapter = SemesterListAdapter(this)
        mDrawerAdapter?.setData(list)
        rvSemester.adapter = mDrawerAdapter
        invalidateOptionsMenu()
    }

    override fun showEmpty() {
        // Skips the view update when the activity is already closing, because the answer may
        // arrive late.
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
        loadingEmptyLayout.showError(
            null,
            getString(R.string.txt_request_failure),
            error.message, "", { v -> presenter.getData() }
        )
    }

    override fun onItemClickListener(bean: SemesterBean?) {
        // A null bean is ignored. The sid is set before getData, so the reload uses the chosen
        // semester. Both calls are skipped once the presenter has been released.
        bean?.let {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END)
            }
            mDrawerAdapter?.changeCurrentBean(it)
            mPresenter?.setSid(it.sid)
            mPresenter?.getData()
        }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_MID = "extra_mid"

        /**
         * Puts the title and mid into the intent under the keys above, and initExtra passes that
         * bundle to the presenter.
         */
        fun start(activity: Activity, title: String, mid: Int) {
            val intent = Intent(activity, MyStudentActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }
}
