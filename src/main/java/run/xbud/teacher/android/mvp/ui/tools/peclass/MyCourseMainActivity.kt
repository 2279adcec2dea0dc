/*
 * Lists course classes under a semester header. onCreate builds the presenter, sets up the list
 * and asks for data without reading any extras or saved state. The presenter answers through
 * showData, showEmpty or showError. The last two switch the LoadingEmptyLayout, and the error
 * state's retry calls getData again.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.MyCourseMainAdapter
import run.xbud.teacher.android.entity.tools.peclass.PECourseMainBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.MyCourseMainContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.MyCourseMainPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

/**
 * FileName: MyCourseMainActivity
 * Description: 课堂点名
 */
class MyCourseMainActivity : BaseActivity(), MyCourseMainContract.IView {
    override fun initTitle() {
        mTitleTV.text = "我的课程"
    }

    private lateinit var mPresenter: MyCourseMainContract.IPresenter
    override fun setLayoutId(): Int {
        return R.layout.activity_my_course_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MyCourseMainPImpl(this)
        // initView must come first so mAdapter is set when showData delivers the list.
        initView()
        mPresenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    private var mAdapter: MyCourseMainAdapter? = null
    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = MyCourseMainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun showEmpty() {
        // The isFinishing checks here and below skip UI work once the activity is closing.
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout)
            .showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null,
                "暂无课堂点名")
    }

    override fun showData(bean: PECourseMainBean) {
        if (isFinishing) return
        // Without a semester the header is hidden; with one it reads name(yyyy.MM.dd-yyyy.MM.dd),
        // built from startTime and endTime.
        if (bean.semester != null) {
            findViewById<TextView>(R.id.tvSemesterName).visibility = View.VISIBLE
            with(bean.semester!!) {
                findViewById<TextView>(R.id.tvSemesterName).text =
                    "${this.name}(${DateUtil.formatDate(this.startTime, "yyyy.MM.dd")}" +
                        "-${DateUtil.formatDate(this.endTime, "yyyy.MM.dd")})"
            }
        } else findViewById<TextView>(R.id.tvSemesterName).visibility = View.GONE
        // classList must be non-null here because the !! throws otherwise; a null mAdapter skips
        // the update.
        mAdapter?.setData(bean.classList!!)
    }

    override fun showError(error: String) {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout)
            .showError(null,
                getString(R.string.txt_request_failure),
                error, "") {
                // The retry only calls getData again and does not switch the layout back to
                // loading first.
                mPresenter.getData()
            }
    }

    companion object {
        /**
         * No extras are put, since this screen reads none.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyCourseMainActivity::class.java))
        }
    }
}
