/*
 * Shows a personal ranking list in a RecyclerView and serves as the view for a presenter that it
 * creates lazily and hands itself to. Arguments or saved state go to the presenter in
 * onActivityCreated, and the first resume starts the load. Results come back through the IView
 * callbacks. A first page replaces the list, later pages are appended, and errors show either a
 * retry screen or a retry footer. The list adapter is wrapped in a header/footer adapter so the
 * load-more footer can be shown and removed.
 */
package run.xbud.teacher.android.mvp.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_recycler.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.RankListAdapter
import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.mvp.contract.home.RankPersonalContract
import run.xbud.teacher.android.mvp.presenter.home.RankPersonalPIml
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class RankPersonFragment : BaseFragment(), RankPersonalContract.IView {
    companion object {
        const val EXTRA_RANK_TYPE = "extra_rank_type"
        /**
         * Stores the rank type in the arguments under EXTRA_RANK_TYPE so it survives recreation;
         * the presenter reads it back through initExtra.
         */
        fun newInstance(type: Int): RankPersonFragment {
            val args = Bundle()
            args.putInt(EXTRA_RANK_TYPE, type)
            val fragment = RankPersonFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mPresenter: RankPersonalContract.IPresenter? = null
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null
    /**
     * Creates the presenter on first use, so a call after onDestroy has cleared it builds a new
     * one.
     */
    private fun getPresenter(): RankPersonalContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = RankPersonalPIml(this)
        }
        return mPresenter!!
    }
    private lateinit var mAdapter: RankListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = RankListAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Saved state takes precedence over the original arguments when the fragment is being
        // restored.
        getPresenter().initExtra(savedInstanceState ?: arguments)
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume after creation; clearing the flag stops later resumes
        // from fetching again.
        if (isCreated) {
            getPresenter().getData()
            isCreated = false
        }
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

    override fun showEmptyView() {
        loadingView.showEmpty(ContextCompat.getDrawable(requireActivity(), R.drawable.empty_icon), null, "暂无个人榜单")
    }

    override fun showRankList(list: List<RankListBean>) {
        loadingView.showContent()
        mAdapter.setItems(list)
    }

    override fun showMoreRank(list: List<RankListBean>) {
        mAdapter.addItems(list)
    }

    override fun removeMoreItem() {
        mHFAdapter?.removeFooterView(mHFAdapter!!.footerView)
    }

    override fun showFirstError(message: String) {
        // Returns early when hasExist is false, so a late response does not touch the views.
        if (!hasExist()) return

        loadingView.showError(null, getString(R.string.txt_request_failure), message, "") {
            // The retry action repeats the same getData call as the first load.
            getPresenter().getData()
        }
    }

    override fun showMoreError(message: String) {
        if (!hasExist()) return

        RecyclerViewStateUtils.setFooterViewState(
            activity,
            recyclerView,
            20,
            LoadingFooter.State.NetWorkError
        ) {
            // Tapping the error footer switches it back to Loading before the next page is
            // requested again.
            RecyclerViewStateUtils.setFooterViewState(
                activity,
                recyclerView,
                20,
                LoadingFooter.State.Loading,
                null
            )
            getPresenter().getData()
        }
    }

    override fun showMoreItem() {
        RecyclerViewStateUtils.setFooterViewState(
            activity,
            recyclerView,
            20,
            LoadingFooter.State.Loading,
            null
        )
    }
}
