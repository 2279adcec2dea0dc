/*
 * Lists AI sport scores for a course against a selected goal, loading them page by page. initExtra
 * creates the presenter from the intent. initTitle then reads the title and header text from it,
 * and onCreate builds the list before calling getData. The presenter answers through showView for
 * the first or later pages, through the footer methods while paging, and through showEmpty,
 * showError or showExtra. loadingEmptyLayout switches between content, empty and error states, and
 * both the error state and the footer retry call getData again.
 */
package run.xbud.teacher.android.mvp.ui.tools.aisport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_class_info.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.aisport.AISportScoreListAdapter
import run.xbud.teacher.android.entity.tools.aisport.AISportScoreBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportScoreListContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportScoreListPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

/**
 * AI运动成绩列表
 */
class AISportScoreListActivity : BaseActivity(), AISportScoreListContract.IView {

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_GOAL_ID = "extra_goal_id"

        const val EXTRA_SCHOOL_NAME = "extra_school_name"
        const val EXTRA_SEMESTER_NAME = "extra_semester_name"
        const val EXTRA_MID = "extra_mid"
        const val EXTRA_GRADES = "extra_grades"

        /**
         * Puts all seven arguments into the intent under the matching EXTRA_ constants.
         */
        fun start(activity: Activity, cid: Int, goalId: Int, title: String, schoolName: String, semesterName: String, mid: Int, grades: String) {
            val intent = Intent(activity, AISportScoreListActivity::class.java)
            intent.putExtra(EXTRA_CID, cid)
            intent.putExtra(EXTRA_GOAL_ID, goalId)
            intent.putExtra(EXTRA_SCHOOL_NAME, schoolName)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SEMESTER_NAME, semesterName)
            intent.putExtra(EXTRA_MID, mid)
            intent.putExtra(EXTRA_GRADES, grades)
            activity.startActivity(intent)
        }
    }

    private var mPresenter: AISportScoreListContract.IPresenter? = null

    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    private var mAdapter: AISportScoreListAdapter? = null

    override fun initExtra(bundle: Bundle) {
        // The presenter must exist here, because initTitle and onCreate read it through safe calls
        // that silently do nothing when it is null.
        mPresenter = AISportScoreListPImpl(this)
        mPresenter?.initExtra(bundle)
    }

    override fun setLayoutId() = R.layout.activity_class_info

    /**
     * tvName is looked up with findViewById; its text comes from the presenter's header, not from
     * the intent.
     */
    override fun initTitle() {
        mTitleTV.text = mPresenter?.getTitle()
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = mPresenter?.getHead()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The request is sent after initView, so the adapter is ready when showView is called.
        mPresenter?.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    /**
     * Called when the extras cannot be used; it shows a toast and closes the screen instead of
     * showing an empty list.
     */
    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    private fun initView() {
        mAdapter = AISportScoreListAdapter()

        recyclerView.layoutManager = LinearLayoutManager(this)
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        // Skips the request while the footer is in Loading, which stops one page from being asked
        // for twice.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter?.loadMore()
            }
        })
    }

    /**
     * Only the first page switches the layout to content and passes countOnly and goalId to the
     * adapter. Later pages are only appended, so those settings stay as the first page set them.
     */
    override fun showView(bean: AISportScoreBean, isFirst: Boolean, goalId: Int) {
        if (isFirst) {
            loadingEmptyLayout.showContent()
            mAdapter?.setData(bean.scoreList, bean.countOnly, goalId)
        } else {
            mAdapter?.addData(bean.scoreList)
        }
    }

    override fun showMoreItem() {
        if (isFinishing) {
            return
        }
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.Loading, null)
    }

    override fun showMoreError() {
        if (isFinishing) {
            return
        }
        // The retry calls getData, the same entry point as the first load, rather than loadMore.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.Loading, null)
            mPresenter?.getData()
        }
    }

    override fun removeMoreItem() {
        if (isFinishing) {
            return
        }
        mHFAdapter?.run {
            removeFooterView(footerView)
        }
    }

    /**
     * Each state method returns early when the activity is finishing, so no view is changed on a
     * closing screen.
     */
    override fun showEmpty() {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
            null, "该课程下没有符合已选目标的学生")
    }

    override fun showError(error: Throwable) {
        if (isFinishing) {
            return
        }
        // The error view shows the exception message, and its retry action calls getData again
        // through the safe call.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error.message, "") { mPresenter?.getData() }
    }
}
