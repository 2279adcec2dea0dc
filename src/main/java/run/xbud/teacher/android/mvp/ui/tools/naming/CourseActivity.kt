/*
 * Shows the teacher's course list for roll call. onCreate builds the RecyclerView and asks the
 * presenter for data, and the presenter answers through showData, showEmpty or showError. Those
 * fill the adapter and switch LoadingEmptyLayout between its content, empty and error states. Any
 * toolbar menu item opens the naming record screen, and a successful return from RollCallActivity
 * reloads the list. The presenter is created lazily and released in onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.CourseListAdapter
import run.xbud.teacher.android.entity.tools.naming.CourseBean
import run.xbud.teacher.android.mvp.contract.tools.naming.CourseListContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.CoursePImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.view.DividerItemBigDecoration
import run.xbud.teacher.android.view.LoadingEmptyLayout

class CourseActivity : BaseActivity(), CourseListContract.IView {

    private var mPresenter: CourseListContract.IPresenter? = null

    private lateinit var mAdapter: CourseListAdapter

    /**
     * Creates the presenter on first use. Because onDestroy clears the field, a call after
     * destruction builds a fresh instance rather than failing.
     */
    private fun getPresenter(): CourseListContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = CoursePImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            // The presenter is told first, and then the reference is dropped so getPresenter
            // cannot hand back the destroyed one.
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    public override fun setLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    public override fun initTitle() {
        mTitleTV.text = "课堂点名"
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemBigDecoration(DensityUtil.dip2px(8F)))
        mAdapter = CourseListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The listener never checks the item id, so a click on any menu item opens
        // NamingRecordActivity.
        mToolbar.setOnMenuItemClickListener {
            NamingRecordActivity.start(this@CourseActivity)
            false
        }
    }

    override fun showEmpty() {
        // Presenter replies can arrive after finishing has begun, and in that case the view is
        // left untouched.
        if (isFinishing) return
        dismissLoadingDialog()
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无课堂点名")
    }

    override fun showData(list: List<CourseBean>) {
        if (isFinishing) return
        mAdapter.setData(list)
        dismissLoadingDialog()
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showContent()
    }

    override fun showError(error: String) {
        if (isFinishing) return
        dismissLoadingDialog()
        // The retry action reruns the same request, so a failed load can be repeated without
        // leaving the screen.
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showError(null, getString(R.string.txt_request_failure), error, "") {
            getPresenter().getData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_course, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for RollCallActivity's request code triggers a reload; cancelled or
        // unrelated results keep the current list.
        if (requestCode == RollCallActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) getPresenter().getData()
    }

    companion object {
        fun start(activity: Activity) {
            val starter = Intent(activity, CourseActivity::class.java)
            activity.startActivity(starter)
        }
    }
}
