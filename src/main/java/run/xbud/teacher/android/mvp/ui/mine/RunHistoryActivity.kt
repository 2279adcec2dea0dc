/*
 * Shows a student's run history for one semester as a paged list, with a summary line above it.
 * The activity is the view side of a presenter. It connects pull-to-refresh and an endless-scroll
 * listener to the presenter's refreshData and loadMore. The presenter answers with first-page data
 * (showDisView or showCountView), extra pages (showMoreData), footer state changes, and empty or
 * error states. Launch extras go to the presenter through initExtra, and its state is saved
 * through onSaveInstanceState.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_run_history.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.RunHistoryAdapter
import run.xbud.teacher.android.entity.mine.RunHistoryItemBean
import run.xbud.teacher.android.mvp.contract.mine.RunHistoryContract
import run.xbud.teacher.android.mvp.presenter.mine.RunHistoryPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.StringUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class RunHistoryActivity : BaseActivity(), RunHistoryContract.IView {
    companion object {
        const val EXTRA_STUDENT_ID: String = "extra_student_id"
        const val EXTRA_SEMESTER_ID = "extra_semester_id"

        /**
         * Puts the student id and semester id as Int extras under the two keys above, for the
         * presenter to read back from the bundle passed to initExtra.
         */
        fun start(activity: Activity, uId: Int, sId: Int) {
            val intent = Intent(activity, RunHistoryActivity::class.java)
            intent.putExtra(EXTRA_STUDENT_ID, uId)
            intent.putExtra(EXTRA_SEMESTER_ID, sId)
            activity.startActivity(intent)
        }
    }

    private var mAdapter: RunHistoryAdapter? = null
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null
    private var mPresenter: RunHistoryContract.IPresenter? = null
    /**
     * Creates the presenter lazily, so whichever of initExtra, onCreate or onSaveInstanceState
     * reaches it first gets the instance the others then share; after onDestroy clears it, a later
     * call builds a new one.
     */
    private fun getPresenter(): RunHistoryContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = RunHistoryPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The first request is sent only after initView, so the adapters and refresh listener
        // already exist when results come back.
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.onDestroy()
            mPresenter = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstanceState(outState)
    }

    override fun showExtraError() {
        ToastUtil.show(R.string.get_extra_fail)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_run_history
    }

    override fun initExtra(bundle: Bundle?) {
        getPresenter().initExtra(bundle)
    }

    override fun initTitle() {
        mTitleTV.text = "跑步记录"
    }

    private fun initView() {
        swipeRefreshLayout.setOnRefreshListener {
            getPresenter().refreshData()
        }
        mAdapter = RunHistoryAdapter()
        // The plain adapter is wrapped so a loading footer can be attached; the RecyclerView shows
        // the wrapper, while list data goes straight to mAdapter.
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter!!)
        recyclerView.adapter = mHFAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                // While the footer already shows Loading, a page request is in flight, so reaching
                // the end of the list again does not send a duplicate loadMore.
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                getPresenter().loadMore()
            }

        })
    }

    override fun showDisView(list: List<RunHistoryItemBean>, totalDis: Int, totalDays: Int) {
        // totalDis is divided by 1000.0 before formatting, e.g. 12345 becomes 12.345, which
        // keepTwoDecimals then formats for the kilometre figure.
        tvCount.text = "累计跑步${totalDays}天，合计里程${StringUtils.keepTwoDecimals(totalDis / 1000.0)}公里"
        showView(list)
    }

    override fun showCountView(list: List<RunHistoryItemBean>, totalCount: Int, totalDays: Int) {
        tvCount.text = "累计跑步${totalDays}天，合计次数${totalCount}次"
        showView(list)
    }

    private fun showView(list: List<RunHistoryItemBean>) {
        // Each view callback checks isFinishing first, because a presenter response can arrive
        // after finish(), when the layout should no longer be updated.
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showContent()
        swipeRefreshLayout.isRefreshing = false
        verticalLine.visibility = View.VISIBLE
        mAdapter?.setData(list)
    }

    override fun showFirstError(throwable: Throwable) {
        if (isFinishing) {
            return
        }
        verticalLine.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        // The retry action re-runs the first-page request.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), throwable.message, "") {
            getPresenter().getData()
        }
    }

    override fun showMoreError(error: Throwable) {
        if (isFinishing) {
            return
        }
        RecyclerViewStateUtils.setFooterViewState(
            this,
            recyclerView,
            20,
            LoadingFooter.State.NetWorkError
        ) {
            // Tapping the error footer switches it back to Loading before the request is repeated,
            // so the scroll listener skips further loadMore calls meanwhile.
            RecyclerViewStateUtils.setFooterViewState(
                this,
                recyclerView,
                20,
                LoadingFooter.State.Loading,
                null
            )
            //再次请求数据
            getPresenter().getData()
        }
    }

    override fun showMoreData(list: List<RunHistoryItemBean>) {
        if (isFinishing) {
            return
        }
        mAdapter?.addMore(list)
    }

    override fun showMoreItem() {
        if (isFinishing) {
            return
        }
        RecyclerViewStateUtils.setFooterViewState(
            this,
            recyclerView,
            20,
            LoadingFooter.State.Loading,
            null
        )
    }

    override fun removeMoreItem() {
        if (isFinishing) {
            return
        }
        mHFAdapter?.let {
            // Removes the footer from the wrapper adapter, taking the loading row off the end of
            // the list.
            mHFAdapter?.removeFooterView(mHFAdapter!!.footerView)
        }
    }

    override fun showEmpty() {
        if (isFinishing) {
            return
        }
        // The refresh spinner is stopped here too, since an empty result ends a pull-to-refresh
        // just as a successful one does.
        swipeRefreshLayout.isRefreshing = false
        loadingEmptyLayout.showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
            null,
            "暂无跑步记录"
        )
    }
}
