/*
 * Shows the department ranking as a single unpaged list. The presenter is built lazily and asked
 * for data on the first resume. It answers with showRankList, showEmptyView or showFirstError, and
 * the error view's retry repeats the same request.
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
import run.xbud.teacher.android.mvp.contract.home.RankContract
import run.xbud.teacher.android.mvp.presenter.home.RankDepartPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment

class RankDepartFragment: BaseFragment(), RankContract.IView {



    private lateinit var mAdapter: RankListAdapter
    private var mPresenter: RankContract.IPresenter? = null

    /**
     * Creating the presenter on demand lets the retry lambda and onResume get one even after
     * onDestroy has released and cleared the previous one.
     */
    private val presenter: RankContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = RankDepartPImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = RankListAdapter()
        recyclerView.adapter=mAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        // Fetches only on the first resume after creation, then clears the flag so later resumes
        // keep the loaded list.
        if (isCreated) {
            presenter.getData()
            isCreated = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }


    override fun showEmptyView() {
        loadingView.showEmpty(ContextCompat.getDrawable(requireActivity(), R.drawable.empty_icon), null, "暂无院系榜单")
    }

    /**
     * Returns without touching the view when hasExist is false. Otherwise the error view offers a
     * retry that calls getData again through the lazy getter.
     */
    override fun showFirstError(message: String) {
        if (!hasExist()) {
            return
        }
        loadingView.showError(null, getString(R.string.txt_request_failure), message, "") {
            presenter.getData()
        }
    }

    /**
     * Switches the loading view to its content state before handing the whole list to setItems.
     */
    override fun showRankList(list: List<RankListBean>) {
        loadingView.showContent()
        mAdapter.setItems(list)
    }

    companion object {
        fun newInstance(): RankDepartFragment {
            return RankDepartFragment()
        }
    }
}
