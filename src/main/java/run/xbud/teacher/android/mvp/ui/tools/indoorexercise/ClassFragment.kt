/*
 * Shows one paged list of HRCommonBean records inside a tab, with a footer that loads more pages
 * as the user scrolls. onCreate builds the presenter from saved state or, on a fresh start, from
 * the arguments written by newInstance. The presenter also supplies the mid given to
 * IndoorExerciseAdapter. Data is requested once in onResume, and the presenter replies through
 * showView, showMoreData, showEmpty and the error callbacks. The RecyclerView wraps the adapter in
 * a HeaderAndFooterRecyclerViewAdapter so a loading or error footer can be added and removed
 * around the rows.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.IndoorExerciseAdapter
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.ClassContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.ClassPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class ClassFragment : BaseFragment(), ClassContract.IView {
    private var mPresenter: ClassContract.IPresenter? = null
    private var mAdapter: IndoorExerciseAdapter? = null
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ClassPImpl(this)
        // Saved state wins, so a recreated fragment gets back what the presenter stored in
        // onSaveInstanceState. Only a fresh instance reads the arguments from newInstance.
        mPresenter!!.initExtra(savedInstanceState ?: arguments)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must already exist here, and onCreate creates it before onViewCreated
        // runs.
        mAdapter = IndoorExerciseAdapter(mPresenter!!.getMid())
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mHFAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Asks for the next page when the list is scrolled to its end. The footer check below
        // skips the request while the footer already shows Loading, so repeated scroll events at
        // the bottom don't stack loadMore calls.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter?.loadMore()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The first fetch happens only on the first resume. Clearing isCreated stops later resumes
        // from reloading the list.
        if (isCreated) {
            mPresenter?.getData()
            isCreated = false
        }
    }

    override fun showView(list: List<HRCommonBean>) {
        // Each view callback returns early when hasExist() is false, so presenter results that
        // arrive then never touch the views.
        if (!hasExist()) {
            return
        }
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        mAdapter?.setData(list)
    }

    override fun showMoreData(list: List<HRCommonBean>) {
        if (!hasExist()) {
            return
        }
        // Appends the next page after the existing rows, while setData in showView replaces them.
        mAdapter?.addData(list)
    }

    override fun showMoreItem() {
        if (!hasExist()) {
            return
        }
        // Sets the footer to Loading during a page fetch, and onLoadNextPage checks this state to
        // avoid duplicate requests.
        RecyclerViewStateUtils.setFooterViewState(activity, requireView().findViewById(R.id.recyclerView), 10, LoadingFooter.State.Loading, null)
    }

    override fun removeMoreItem() {
        if (!hasExist()) {
            return
        }
        // Removes the footer view from the wrapper adapter entirely rather than changing its
        // state.
        mHFAdapter?.removeFooterView(mHFAdapter?.footerView)
    }

    override fun showFirstError(message: String) {
        if (!hasExist()) {
            return
        }
        // A failed first load replaces the whole list with the error state, and its retry asks for
        // data again through getData.
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(
            null,
            getString(R.string.txt_request_failure), message, ""
        ) {
            mPresenter?.getData()
        }
    }

    override fun showEmpty() {
        if (!hasExist()) {
            return
        }
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(requireContext(), R.drawable.empty_icon), null, "暂无锻炼记录")
    }

    override fun showMoreError(message: String) {
        if (!hasExist()) {
            return
        }
        // A failed page load is shown only in the footer, so rows already loaded stay visible.
        // Tapping the footer sets it back to Loading before data is requested again.
        RecyclerViewStateUtils.setFooterViewState(activity, requireView().findViewById(R.id.recyclerView), 10, LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(activity, requireView().findViewById(R.id.recyclerView), 10, LoadingFooter.State.Loading, null)
            mPresenter?.getData()
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        requireView().findViewById<Button>(R.id.finish)
    }

    companion object {
        const val EXTRA_MID = "extra_mid"
        const val EXTRA_TYPE = "extra_type"

        /**
         * Puts mid and type into the arguments, which survive fragment recreation and are what the
         * presenter's initExtra receives when there is no saved state.
         */
        fun newInstance(mid: Int, type: Int): ClassFragment {
            val bundle = Bundle()
            bundle.putInt(EXTRA_MID, mid)
            bundle.putInt(EXTRA_TYPE, type)
            val fragment = ClassFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
