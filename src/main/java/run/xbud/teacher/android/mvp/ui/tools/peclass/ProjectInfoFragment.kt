/*
 * Shows the list for one cid and gender in a RecyclerView, with content, empty and error states
 * switched in a LoadingEmptyLayout. The presenter is created in onCreate and fed the arguments or
 * saved state. Its cid and gender go to the adapter in onViewCreated, and it reports back through
 * showData, showEmpty, showError or showExtra. Loading starts in onResume when isCreated is set or
 * after an UploadPESingleProjectEvt arrives on the EventBus, whose handler only sets a flag.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.ProjectInfoFragmentAdapter
import run.xbud.teacher.android.entity.event.UploadPESingleProjectEvt
import run.xbud.teacher.android.entity.tools.peclass.PEProjectInfoBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.ProjectInfoFragmentContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.ProjectInfoFragmentPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

class ProjectInfoFragment : BaseFragment(), ProjectInfoFragmentContract.IView {

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_GENDER = "extra_gender"

        /**
         * Values go into the arguments bundle, which the fragment manager restores on recreation,
         * so pages rebuilt by the pager keep their cid and gender.
         */
        fun newInstance(cid: Int, gender: Int): ProjectInfoFragment {
            val fragment = ProjectInfoFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_CID, cid)
            bundle.putInt(EXTRA_GENDER, gender)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: ProjectInfoFragmentAdapter? = null
    /**
     * Set by an upload event and cleared in onResume once the reload has been requested.
     */
    private var mNeedRefresh = false
    private lateinit var mPresenter: ProjectInfoFragmentContract.IPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onResume lets an event that arrives while this page is
        // paused or off-screen still set mNeedRefresh, so it is acted on at the next resume.
        EventBus.getDefault().register(this)
        mPresenter = ProjectInfoFragmentPImpl(this)
        // Saved state wins over arguments, matching the presenter's own onSaveInstanceState call.
        mPresenter.initExtra(savedInstanceState ?: arguments)
    }

    override fun onResume() {
        super.onResume()
        // Both flags are cleared after one getData, so later resumes reload only if a new event
        // arrives.
        if (mNeedRefresh || isCreated) {
            mPresenter.getData()
            mNeedRefresh = false
            isCreated = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_project_info, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Built after onCreate, so the presenter has already read cid and gender.
        mAdapter = ProjectInfoFragmentAdapter(mPresenter.cid, mPresenter.gender)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun showData(list: MutableList<PEProjectInfoBean>) {
        // requireView throws when there is no view, so callbacks that arrive after the view is
        // gone are dropped here.
        if (!hasExist()) return
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        mAdapter?.setData(list)
    }

    override fun showEmpty() {
        if (!hasExist()) return
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(requireContext(), R.drawable.empty_icon), null, "暂无任何项目")
    }

    override fun showError(error: String) {
        if (!hasExist()) return
        // The retry action simply calls getData again.
        requireView().findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null, getString(R.string.txt_request_failure), error, "", { mPresenter.getData() })
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadPEScoreSuccess(evt: UploadPESingleProjectEvt) {
        mNeedRefresh = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before EventBus unregisters this fragment.
        mPresenter.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
