/*
 * Shows a paged ranking list that grows as the user scrolls. The list adapter is wrapped in a
 * header-and-footer adapter whose footer shows the paging state. Scrolling to the end asks the
 * presenter for the next page, and the presenter answers through showRankList, showMoreRank,
 * showMoreItem, removeMoreItem or the two error methods. The presenter is created in
 * onActivityCreated and seeded from the arguments or from saved state, and onSaveInstanceState
 * writes its state back.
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
import run.xbud.teacher.android.mvp.presenter.home.RankCheatPIml
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class RankCheatFragment :BaseFragment(), RankPersonalContract.IView {
    private lateinit var mAdapter: RankListAdapter
    private lateinit var mPresenter: RankPersonalContract.IPresenter
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = RankListAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        // Requests the next page only when the footer is not already in Loading, so repeated
        // scroll events at the end do not start overlapping loads.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) != LoadingFooter.State.Loading) mPresenter.loadMore()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mPresenter = RankCheatPIml(this)
        // A null bundle means a fresh start, so the presenter reads the fragment arguments. After
        // recreation it reads the bundle that onSaveInstanceState filled through the presenter.
        if(savedInstanceState==null){
            mPresenter.initExtra(arguments)
        }else{
            mPresenter.initExtra(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume after creation. Clearing isCreated stops later resumes,
        // such as returning to this tab, from reloading.
        if (isCreated) {
            mPresenter.getData()
            isCreated = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun showEmptyView() {
        loadingView.showEmpty(ContextCompat.getDrawable(requireActivity(), R.drawable.empty_icon), null, "暂无作弊榜单")
    }

    /**
     * The first page goes to setItems, while showMoreRank passes later pages to addItems.
     */
    override fun showRankList(list: List<RankListBean>) {
        loadingView.showContent()
        mAdapter.setItems(list)
    }

    override  fun showMoreRank(list: List<RankListBean>) {
        mAdapter.addItems(list)
    }

    /**
     * Drops the footer, which removes the loading indicator from the bottom of the list.
     */
    override fun removeMoreItem() {
        if(mHFAdapter!=null){
            mHFAdapter?.removeFooterView(mHFAdapter?.footerView)
        }
    }

    override fun showFirstError(message: String) {
        if (!hasExist()) {
            return
        }
        loadingView.showError(null, getString(R.string.txt_request_failure), message, "") {
            mPresenter.getData()
        }
    }

    /**
     * A failed page load turns the footer into a network-error state. Its callback sets the footer
     * back to Loading and then calls getData on the presenter.
     */
    override fun showMoreError(message: String) {
        if (!this.hasExist()) {
            return
        }
        RecyclerViewStateUtils.setFooterViewState(activity,recyclerView, 20, LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(activity,recyclerView, 20, LoadingFooter.State.Loading, null)
            mPresenter.getData()
        }
    }

    override fun showMoreItem() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 20, LoadingFooter.State.Loading, null)
    }

    companion object {
        fun newInstance(): RankCheatFragment {
            return RankCheatFragment()
        }
    }
}
