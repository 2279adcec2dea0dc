/*
 * Shows the full notice list on one screen. onCreate builds a vertical list with spaced dividers
 * and asks the presenter for data, and the presenter answers through showLoading, showData or
 * showError. The list reaches the adapter in a single setData call. On failure, the loading view
 * gets a retry action that repeats the same request.
 */
package run.xbud.teacher.android.mvp.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_notice_list.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.NoticeListAdapter
import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.mvp.contract.home.NoticeListContract
import run.xbud.teacher.android.mvp.presenter.home.NoticeListPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.view.DividerItemBigDecoration

class NoticeListActivity :BaseActivity(), NoticeListContract.IView {
    private var mPresenter: NoticeListContract.IPresenter? = null
    private var mAdapter: NoticeListAdapter? = null

    /**
     * Builds the presenter on first access. After onDestroy clears the field, a later access, such
     * as the retry lambda, creates a fresh one instead of failing.
     */
    private val presenter: NoticeListContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = NoticeListPImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        presenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter once and drops the reference, so nothing is left pointing at this
        // finished activity.
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    override fun initTitle() {
        mTitleTV.text="全部公告"
    }


    private fun initView() {
        recyclerView.layoutManager= LinearLayoutManager(this)
        val decoration = DividerItemBigDecoration(DensityUtil.dip2px(8f))
        recyclerView.addItemDecoration(decoration)
        mAdapter = NoticeListAdapter()
        recyclerView.adapter=mAdapter
    }

    override fun showLoading() {
        showLoadingDialog()
        loadingView.showLoading()
    }

    /**
     * Results can arrive after the user has left, and returning early while finishing leaves the
     * adapter and loading view untouched. mAdapter is non-null here because initView runs before
     * getData in onCreate.
     */
    override fun showData(list: List<NoticeListBean>) {
        if (isFinishing) {
            return
        }
        dismissLoadingDialog()
        mAdapter!!.setData(list)
        loadingView.showContent()
    }

    override fun showError(error: String) {
        if (isFinishing) {
            return
        }
        dismissLoadingDialog()
        loadingView.showError(null, getString(R.string.txt_request_failure), error, "") {
            presenter.getData()
        }
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, NoticeListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
