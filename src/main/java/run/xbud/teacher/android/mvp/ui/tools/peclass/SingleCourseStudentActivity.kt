/*
 * Shows a searchable, paged list of the students in one course, leaving every load to a presenter
 * that answers through the IView callbacks below. onCreate registers with EventBus, creates the
 * presenter from the launch or saved Bundle, sets up the views and only then starts the first
 * load. Submitting a search, clearing the box, pull-to-refresh and the deferred refresh in
 * onResume all call searchData, while reaching the end of the list calls loadMore. An
 * UploadPEScoreEvt only sets a flag, so the reload waits for the next onResume.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_single_course_student.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.SingleCourseStudentAdapter
import run.xbud.teacher.android.entity.event.UploadPEScoreEvt
import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentListBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleCourseStudentContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.SingleCourseStudentPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.KeyboardUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

/**
 * 单项管理->选课学生
 */
class SingleCourseStudentActivity : BaseActivity(), SingleCourseStudentContract.IView {


    /**Adapter**/
    private var mAdapter: SingleCourseStudentAdapter? = null

    /**Presenter**/
    private lateinit var mPresenter: SingleCourseStudentContract.IPresenter

    /**HeaderAndFooterRecyclerViewAdapter**/
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    /**是否需要刷新**/
    private var mNeedRefresh: Boolean = false

    companion object {
        const val EXTRA_CID = "EXTRA_CIDu"
    }

    override fun initTitle() {
        mTitleTV.text = "选课学生"
    }

    override fun setLayoutId() = R.layout.activity_single_course_student


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //用于状态更新观察
        EventBus.getDefault().register(this@SingleCourseStudentActivity)
        mPresenter = SingleCourseStudentPImpl(this)
        // On recreation the saved Bundle, which the presenter filled in onSaveInstanceState, is
        // used instead of the launch extras; on a fresh start the Intent extras are used.
        mPresenter.initExtra(if (savedInstanceState == null) intent.extras else savedInstanceState)
        initView()
        // The first load comes after initView so the adapter exists when showData arrives;
        // mAdapter is called with ?. and would otherwise drop the list silently.
        mPresenter.getData()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only by uploadPEScoreSuccess; the unfiltered reload waits until the
        // screen is visible again, and clearing the flag means one event leads to one reload.
        if (mNeedRefresh) {
            mPresenter.searchData("")
            mNeedRefresh = false
        }
    }

    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = SingleCourseStudentAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //关闭键盘
                KeyboardUtils.hideKeyboard(edtSearch)
                edtSearch.clearFocus()
            }

            override fun onLoadNextPage(view: View) {
                // The footer state works as a lock: while it shows Loading, repeated end-of-list
                // callbacks are ignored instead of starting duplicate loadMore calls.
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter.loadMore()
            }
        })
        // On the keyboard's search action the keyboard closes and only a trimmed, non-empty
        // keyword is searched; a blank submit is ignored here because the TextWatcher handles an
        // emptied box. Returning false leaves the action unconsumed.
        edtSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                val keyword = edtSearch.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    mPresenter.searchData(keyword)
                }
            }
            return@setOnEditorActionListener false
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            // Any edit that leaves nothing or only whitespace reloads the unfiltered list, e.g.
            // deleting the last letter of "ab" calls searchData("").
            override fun afterTextChanged(s: Editable?) {
                val keyword = edtSearch.text.toString().trim()
                if (TextUtils.isEmpty(keyword)) {
                    mPresenter.searchData("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Pull-to-refresh drops any keyword; showData, showEmpty or showError stop the spinner
        // again.
        swipeRefreshLayout.setOnRefreshListener { mPresenter.searchData("") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun showData(list: MutableList<PECourseStudentListBean>) {
        // These isFinishing checks drop results that arrive after the activity has begun closing.
        if (isFinishing) return
        loadingEmptyLayout.showContent()
        swipeRefreshLayout.isRefreshing = false
        mAdapter?.setData(list)
    }

    override fun addData(list: MutableList<PECourseStudentListBean>) {
        if (isFinishing) return
        mAdapter?.addData(list)
    }

    override fun showEmpty() {
        if (isFinishing) return
        swipeRefreshLayout.isRefreshing = false
        loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无选课学生")
    }

    override fun showError(error: String) {
        if (isFinishing) return
        swipeRefreshLayout.isRefreshing = false
        // The retry action repeats getData, the initial load, not the last search.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error, "") {
            mPresenter.getData()
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showMoreItem() {
        if (isFinishing) return
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 20, LoadingFooter.State.Loading, null)
    }

    override fun showMoreError() {
        if (isFinishing) return
        // The retry click first puts the footer back into Loading, which also blocks
        // onLoadNextPage, and then calls getData.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.Loading, null)
            mPresenter.getData()
        }
    }

    /**
     * Delivered on the main thread, so the flag is written on the same thread that reads it in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadPEScoreSuccess(evt: UploadPEScoreEvt) {
        mNeedRefresh = true
    }

    override fun removeMoreItem() {
        if (isFinishing) return
        mHFAdapter?.removeFooterView(mHFAdapter!!.footerView)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
        // Pairs the register call in onCreate, so EventBus stops holding this destroyed activity
        // and delivering events to it.
        EventBus.getDefault().unregister(this@SingleCourseStudentActivity)
    }
}
