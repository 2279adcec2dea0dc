/*
 * Shows one student's attendance records for a semester as a paged list, with a confirm dialog
 * that asks the presenter to change a record's state. The fragment is the view side of
 * ARecordListContract: presenter results arrive through the show/remove/notify callbacks, and
 * scrolling and dialogs call back into the presenter. EventBus ties instances together: a changed
 * record or a retry tag posted by one instance reaches every instance that is currently started.
 * Arguments are read in onActivityCreated, and the first fetch waits for the first onResume.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.attendance_record_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.AttendanceRecordAdapter
import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.mvp.contract.mine.ARecordListContract
import run.xbud.teacher.android.mvp.presenter.mine.ARecordListPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.view.MyConfirmDialog
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

/**
 * 考勤记录中的考勤信息列表视图
 */
class AttendanceRecordFragment : BaseFragment(), ARecordListContract.IView {

    private var mPresenter: ARecordListContract.IPresenter? = null

    private var mAdapter: AttendanceRecordAdapter? = null
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    private var dataFull: Boolean = false

    /**
     * Creates the presenter on first access; after onDestroy nulls it, the next access builds a
     * fresh one.
     */
    val presenter: ARecordListContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = ARecordListPImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.attendance_record_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = AttendanceRecordAdapter()
        mAdapter?.setOnItemClickListener(object : AttendanceRecordAdapter.OnItemClickListener {
            override fun onUpdateClick(bean: AttendanceRecordBean) {
                var time = ""
                // Only the first fragment's times go into the message; with no fragments the time
                // stays empty, which selects the shorter message below.
                if (bean.fragments.isNotEmpty()) {
                    val start = DateUtil.formatDate(bean.fragments[0].startTime, "HH:mm")
                    val end = DateUtil.formatDate(bean.fragments[0].endTime, "HH:mm")
                    time = "$start~$end"
                }
                // For example, records with fragments show a line such as "将2020.03.01
                // 08:00~09:00" before the quoted name, and records without them drop the time
                // range.
                val date = DateUtil.formatDate(bean.signinTime, "yyyy.MM.dd")
                val address = bean.name
                val msg = if (TextUtils.isEmpty(time)) {
                    "将$date\"$address\"修改为正常状态"
                } else {
                    "将$date $time\"$address\"的考勤记录修改为有效考勤"
                }
                MyConfirmDialog(activity)
                    .builder()
                    .setTitle("修改状态")
                    .setMsg(msg)
                    .setPositive(R.string.sure) {
                        // Runs only when the user confirms; cancel just closes the dialog.
                        presenter.updateState(bean)
                    }
                    .setNegative(R.string.cancel, null)
                    .show()
            }
        })
        // The list adapter is wrapped so that the loading footer can be attached and removed
        // without touching the record items.
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                // Skips the request while the footer already shows Loading, so repeated scroll
                // callbacks don't start overlapping page loads.
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                presenter.loadMore()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved state takes precedence over the arguments, so the values the presenter stored in
        // onSaveInstanceState are the ones restored; the result tells whether enough extras were
        // present to fetch.
        val args = savedInstanceState ?: arguments
        dataFull = presenter.initExtra(args)
    }

    override fun onResume() {
        super.onResume()
        // 第一次可见需要获取数据
        if (isCreated) {
            // With incomplete extras nothing is fetched, and since isCreated is cleared anyway,
            // later resumes will not retry.
            if (dataFull) {
                presenter.getData()
            }
            isCreated = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, so stopped instances miss both
        // refresh tags and record changes.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the presenter write the values that initExtra reads back after recreation.
        presenter.onSaveInstanceState(outState)
    }

    override fun showView(items: List<AttendanceRecordBean>) {
        loadingView.showContent()
        mAdapter?.setItems(items)
    }

    override fun showEmptyView() {
        // The loading view is touched only while hasExist() holds, which guards against late
        // callbacks.
        if (!hasExist()) {
            return
        }
        loadingView.showEmpty(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.empty_icon
            ), null, "暂无考勤记录"
        )
    }

    override fun showFirstError(message: String) {
        if (!hasExist()) {
            return
        }
        loadingView.showError(
            null,
            getString(R.string.txt_request_failure),
            message,
            ""
        ) {
            // The retry is broadcast rather than handled locally, so refreshData in every started
            // instance refetches, not just this one.
            EventBus.getDefault().post("AttendanceRecord")
        }
    }

    override fun showMoreView(items: List<AttendanceRecordBean>) {
        mAdapter?.addItems(items)
    }

    override fun showMoreError(message: String) {
        if (!hasExist()) {
            return
        }
        // The footer's retry handler first switches back to Loading and then refetches through
        // getData rather than loadMore.
        RecyclerViewStateUtils.setFooterViewState(
            activity,
            recyclerView,
            20,
            LoadingFooter.State.NetWorkError
        ) {
            RecyclerViewStateUtils.setFooterViewState(
                activity,
                recyclerView,
                20,
                LoadingFooter.State.Loading, null
            )
            presenter.getData()
        }
    }

    override fun showMoreItem() {
        RecyclerViewStateUtils.setFooterViewState(
            activity,
            recyclerView,
            20,
            LoadingFooter.State.Loading, null
        )
    }

    override fun removeMoreItem() {
        // Removes the footer entirely, for example when no further pages remain.
        mHFAdapter?.removeFooterView(mHFAdapter!!.footerView)
    }

    override fun notifyItemSuccess(bean: AttendanceRecordBean) {
        // Every registered instance receives the bean through onRecordChanged. Local receivers
        // listening for UPDATE_DATA are notified too.
        EventBus.getDefault().post(bean)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent(UPDATE_DATA))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(tag: String) {
        if (tag == "AttendanceRecord") {
            presenter.getData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordChanged(bean: AttendanceRecordBean) {
        if (mAdapter == null) {
            return
        }
        // The outcome depends on this instance's status, not the bean: with status 1 the bean is
        // appended, with 2 it is removed, and otherwise it is refreshed in place. For instance, a
        // status 2 list holding one record drops to zero items and shows the empty view.
        when (presenter.getStatus()) {
            1 -> {
                // An empty list may still be showing the empty view, so content is restored before
                // the first item is added.
                if (mAdapter!!.itemCount == 0) {
                    loadingView.showContent()
                }
                mAdapter!!.addItem(bean)
            }
            2 -> {
                mAdapter!!.removeItem(bean)
                if (mAdapter!!.itemCount == 0) {
                    showEmptyView()
                }
            }
            else -> {
                mAdapter!!.notifyItem(bean)
            }
        }
    }

    companion object {
        const val EXTRA_STATUS = "extra_status"
        const val UPDATE_DATA = "update_data"
        /**
         * Packs the semester id, student id and status under the keys the presenter reads in
         * initExtra; the status later drives onRecordChanged.
         */
        fun newInstance(sId: Int, uId: Int, status: Int): AttendanceRecordFragment {
            val bundle = Bundle()
            bundle.putInt("extra_semester_id", sId)
            bundle.putInt("extra_student_id", uId)
            bundle.putInt(EXTRA_STATUS, status)
            val fragment = AttendanceRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
