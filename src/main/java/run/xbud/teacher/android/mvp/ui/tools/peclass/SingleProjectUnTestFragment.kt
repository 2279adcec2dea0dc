/*
 * Shows the students not yet tested for one project and lets the teacher type scores, then save
 * them all from a bottom button. A presenter holds the extras, including decimal count, unit and
 * score type, which also shape how the adapter formats input. Edits flow from the adapter through
 * changeValue into the presenter, tvBottom triggers saveScore, and the presenter's saveSuccess
 * callback posts UploadPESingleProjectEvt so the tested tab knows to reload. Data is requested
 * with argument 0 and loads once per creation.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_single_project_untest.*

import org.greenrobot.eventbus.EventBus

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.SingleProjectUnTestAdapter
import run.xbud.teacher.android.entity.event.UploadPESingleProjectEvt
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleProjectFragmentContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.SingleProjectFragmentPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.KeyboardUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener

class SingleProjectUnTestFragment : BaseFragment(), SingleProjectFragmentContract.IView {

    private lateinit var mPresenter: SingleProjectFragmentContract.IPresenter

    private var mAdapter: SingleProjectUnTestAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter = SingleProjectFragmentPImpl(this)
        // Restored state takes precedence over arguments; on first creation savedInstanceState is
        // null, so the newInstance bundle is used.
        mPresenter.initExtra(savedInstanceState ?: arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_project_untest, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mPresenter.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(getContext())
        // Must run after onCreate, because the decimal count, unit and score type come from extras
        // the presenter read in initExtra.
        mAdapter = SingleProjectUnTestAdapter(decimalCount = mPresenter.getDecimalCount(),
            unit = mPresenter.getUnit(), scoreType = mPresenter.getScoreType(), mListener = object : SingleProjectUnTestAdapter.OperateListener {
                // Each edited row reports its adapter position and value, and the presenter keeps
                // them until saveScore sends them.
                override fun changeValue(position: Int, data: Double) {
                    mPresenter.changeValue(position, data)
                }
            })
        recyclerView.adapter = mAdapter

        // Same search behavior as the tested tab: a non-empty keyword filters and an empty box
        // calls clearSearch.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                if (!TextUtils.isEmpty(keyword))
                    mPresenter.searchStudent(keyword)
                else
                    mPresenter.clearSearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                KeyboardUtils.hideKeyboard(etSearch)
            }
        })
        // The button sends every value collected through changeValue in one save.
        tvBottom.setOnClickListener {
            mPresenter.saveScore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only while isCreated is set, then clears it, so later resumes keep the typed
        // scores instead of refetching.
        if (isCreated) {
            mPresenter.getData(0)
            isCreated = false
        }
    }

    override fun showData(list: MutableList<PESingleProjectListBean>) {
        if (!hasExist()) return

        loadingEmptyLayout.showContent()
        mAdapter?.setData(list)
    }

    override fun showEmpty() {
        if (!hasExist()) return

        loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(requireContext(), R.drawable.empty_icon), null, "暂无任何项目")
    }

    override fun showError(error: String) {
        if (!hasExist()) return

        // Retry uses argument 0, matching the initial load of this tab.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error, "") {
            mPresenter.getData(0)
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
    }

    override fun saveSuccess() {
        // Posted before the hasExist check, so the tested tab is marked stale even if this view is
        // already gone.
        EventBus.getDefault().post(UploadPESingleProjectEvt())
        if (!hasExist()) return
        KeyboardUtils.hideKeyboard(etSearch)
        etSearch.clearFocus()
        // Setting empty text fires afterTextChanged, which calls clearSearch, so the list returns
        // to its unfiltered state after a save.
        etSearch.setText("")
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.onDestroy()
    }

    companion object {
        /**
         * Besides the shared class, gender and project keys, this tab also passes the formatting
         * values the adapter needs.
         */
        fun newInstance(cid: Int, gender: Int, projectId: Int, decimalCount: Int, unit: String, scoreType: Int): SingleProjectUnTestFragment {
            val fragment = SingleProjectUnTestFragment()

            val bundle = Bundle()
            bundle.putInt("extra_cid", cid)
            bundle.putInt("extra_gender", gender)
            bundle.putInt("extra_project_id", projectId)
            bundle.putInt("extra_decimal_count", decimalCount)
            bundle.putString("extra_unit", unit)
            bundle.putInt("extra_score_type", scoreType)
            fragment.arguments = bundle

            return fragment
        }
    }

}
