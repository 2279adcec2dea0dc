/*
 * Shows the indoor exercise records as a swipe-to-refresh, endlessly scrolling list, acting as the
 * view that IndoorExerciseRecordPImpl drives. initExtra builds the presenter from the launch
 * bundle, onCreate wires the views and asks it for the first page, and the presenter answers
 * through the view callbacks. showView replaces the list, showMoreData appends a page, and the
 * footer methods add, reset or remove the loading row of the wrapping header/footer adapter. Apart
 * from showExtraError, every view callback returns early once the activity is finishing, and
 * onDestroy drops the presenter so later calls through it do nothing.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.IndoorExerciseRecordAdapter
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseRecordContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.IndoorExerciseRecordPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

/**
 * <p>
 *     室内锻炼记录Activity
 * <p>
 */
class IndoorExerciseRecordActivity : BaseActivity(), IndoorExerciseRecordContract.IView {
    /**
     * Inner adapter that holds the record items; showView replaces its data and showMoreData
     * appends to it.
     */
    private var mAdapter: IndoorExerciseRecordAdapter? = null
    /**
     * Wraps mAdapter so a loading or error footer row can be attached; this wrapper, not mAdapter,
     * is the adapter set on the RecyclerView.
     */
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null
    /**
     * Created only in initExtra and cleared in onDestroy; every call through it uses ?. so it is
     * skipped while the field is null.
     */
    private var mPresenter: IndoorExerciseRecordContract.IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Runs after initView because the presenter's answers are drawn into the list and the
        // LoadingEmptyLayout that initView has set up.
        mPresenter?.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Clearing the reference turns later refresh, scroll and retry callbacks into no-ops once
        // the screen is gone.
        mPresenter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the outgoing bundle to the presenter after the base class has written its own
        // state.
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun showExtraError() {
        ToastUtil.show(R.string.get_extra_fail)
        // Closes the screen, because without valid extras there is nothing to load.
        finish()
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // The presenter gets this activity as its view, and it must exist before onCreate calls
        // getData, or that call is silently skipped.
        mPresenter = IndoorExerciseRecordPImpl(this)
        mPresenter?.initExtra(bundle)
    }

    override fun setLayoutId(): Int = R.layout.activity_indoor_exercise_record

    override fun initTitle() {
        mTitleTV.text = "室内锻炼记录"
    }

    private fun initView() {
        // Pull-to-refresh asks the presenter to reload; the spinner is only turned off again in
        // showView.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { mPresenter?.refreshData() }

        mAdapter = IndoorExerciseRecordAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHFAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                // The footer state acts as an in-flight flag: while it reads Loading a page
                // request is already out, so reaching the list end again is ignored instead of
                // firing a second loadMore.
                val state = RecyclerViewStateUtils.getFooterViewState(findViewById<RecyclerView>(R.id.recyclerView))
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter?.loadMore()
            }
        })
    }

    override fun showEmpty() {
        if (isFinishing) {
            return
        }

        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无锻炼记录"
        )
    }

    override fun showFirstError(message: String) {
        if (isFinishing) {
            return
        }

        // Full-screen error for the first load, whose retry action restarts from getData.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(
            null, getString(R.string.txt_request_failure), message, ""
        ) { mPresenter?.getData() }
    }

    override fun showMoreError(message: String) {
        if (isFinishing) {
            return
        }

        // Puts a network-error footer under the list; tapping it switches the footer back to
        // Loading and then calls getData.
        RecyclerViewStateUtils.setFooterViewState(
            this, findViewById<RecyclerView>(R.id.recyclerView), 20,
            LoadingFooter.State.NetWorkError
        ) {
            RecyclerViewStateUtils.setFooterViewState(
                this, findViewById<RecyclerView>(R.id.recyclerView), 20, LoadingFooter.State.Loading, null
            )
            mPresenter?.getData()
        }
    }

    override fun showView(list: List<IERecordBean>) {
        if (isFinishing) {
            return
        }

        // Swaps the loading or empty state for the list and stops the refresh spinner before the
        // items are replaced.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        mAdapter?.setData(list)
    }

    override fun showMoreData(list: List<IERecordBean>) {
        if (isFinishing) {
            return
        }

        // Appends the next page only; the footer row is changed separately through showMoreItem
        // and removeMoreItem.
        mAdapter?.addData(list)
    }

    override fun showMoreItem() {
        if (isFinishing) {
            return
        }

        RecyclerViewStateUtils.setFooterViewState(
            this, findViewById<RecyclerView>(R.id.recyclerView), 20, LoadingFooter.State.Loading, null
        )
    }

    override fun removeMoreItem() {
        if (isFinishing) {
            return
        }

        // The !! follows the ?. on the same field, so mHFAdapter is non-null at that point.
        mHFAdapter?.removeFooterView(mHFAdapter!!.footerView)
    }

    companion object {
        /**
         * Intent extra keys under which start stores the two Int ids.
         */
        const val EXTRA_STUDENT_ID = "extra_student_id"
        const val EXTRA_SEMESTER_ID = "extra_semester_id"

        fun start(activity: Activity, uId: Int, sId: Int) {
            val intent = Intent(activity, IndoorExerciseRecordActivity::class.java)
            intent.putExtra(EXTRA_STUDENT_ID, uId)
            intent.putExtra(EXTRA_SEMESTER_ID, sId)
            activity.startActivity(intent)
        }
    }
}
