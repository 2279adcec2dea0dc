/*
 * Shows the list of students already tested for one project in a PE class, filtered by a search
 * box and reloaded after scores are saved elsewhere. A presenter built from this fragment holds
 * the class, gender and project extras, fetches data with argument 1 and calls back through
 * showData, showEmpty or showError. The sibling untested fragment posts UploadPESingleProjectEvt
 * after a save; this fragment only marks itself stale and reloads when it becomes visible or
 * resumes. EventBus registration lives from onCreate to onDestroy.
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

import kotlinx.android.synthetic.main.fragment_single_project_tested.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.SingleProjectTestedAdapter
import run.xbud.teacher.android.entity.event.UploadPESingleProjectEvt
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleProjectFragmentContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.SingleProjectFragmentPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.KeyboardUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener

class SingleProjectTestedFragment : BaseFragment(), SingleProjectFragmentContract.IView {

    /**
     * Created in onCreate with this view; every load, search and state save goes through it.
     */
    private lateinit var mPresenter: SingleProjectFragmentContract.IPresenter

    private var mAdapter: SingleProjectTestedAdapter? = null
    /**
     * Stale marker shared by the event handler, setUserVisibleHint and onResume; whichever of the
     * last two runs first consumes it, so one save causes one reload.
     */
    private var mNeedRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)

        mPresenter = SingleProjectFragmentPImpl(this)
        // On recreation the saved bundle wins over the original arguments, so the presenter gets
        // back what it wrote in onSaveInstanceState.
        mPresenter.initExtra(savedInstanceState ?: arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_project_tested, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Example: a save on the untested tab sets the flag, then swiping to this tab calls this
        // with true, reloads once and clears the flag so the next onResume does not reload again.
        if (isVisibleToUser && mNeedRefresh) {
            mPresenter.getData(1)
            mNeedRefresh = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = SingleProjectTestedAdapter()
        recyclerView.adapter = mAdapter

        // Only afterTextChanged acts: a non-empty keyword filters by student, and clearing the box
        // restores the full list.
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
        // Any scroll state change hides the keyboard so the list is not covered while browsing.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                KeyboardUtils.hideKeyboard(etSearch)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Loads on the first resume and on the first resume after a save. Resetting the flags keeps
        // later resumes from reloading.
        if (isCreated || mNeedRefresh) {
            mPresenter.getData(1)
            isCreated = false
            mNeedRefresh = false
        }
    }

    override fun showData(list: MutableList<PESingleProjectListBean>) {
        // Presenter callbacks can arrive after the view is torn down; this one and the other
        // display callbacks return early when hasExist() is false.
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

        // Retry repeats the same request with argument 1 that the other loads on this tab use.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error, "") {
            mPresenter.getData(1)
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
    }

    override fun saveSuccess() {

    }

    /**
     * MAIN delivery means the flag is written on the UI thread, the same thread that reads it in
     * the lifecycle callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadPEScoreSuccess(evt: UploadPESingleProjectEvt) {
        // Only sets a flag. The reload happens when this tab next resumes.
        mNeedRefresh = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before unregistering, so no event or callback starts a new
        // load afterwards.
        mPresenter.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The three keys form the bundle that initExtra receives on first creation; a key added
         * here also has to be read there.
         */
        fun newInstance(cid: Int, gender: Int, projectId: Int): SingleProjectTestedFragment {
            val fragment = SingleProjectTestedFragment()
            val bundle = Bundle()
            bundle.putInt("extra_cid", cid)
            bundle.putInt("extra_gender", gender)
            bundle.putInt("extra_project_id", projectId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
