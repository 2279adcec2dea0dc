/*
 * Attendance screen that lists a class's students and lets the teacher mark and upload them,
 * leaving loading, saving and extra parsing to a presenter. onCreate builds the views, shows the
 * loading state and asks the presenter for data. The presenter answers through the show*
 * callbacks, which switch the LoadingEmptyLayout between loading, empty, error and content and
 * refresh the options menu. The mIsEdit flag is changed by the toolbar item and read by the menu
 * title, the adapter state and, for type 1, the bottom bar's visibility. The finish button hands
 * the adapter's list to the presenter, and a successful save closes the screen.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.AttendanceAdapter
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean
import run.xbud.teacher.android.mvp.contract.tools.naming.RollCallContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.RollCallPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.MyConfirmDialog

/**
 * 点名
 */
class RollCallActivity : BaseActivity(), View.OnClickListener, RollCallContract.IView {

    private var mPresenter: RollCallContract.IPresenter? = null

    /**
     * Creates the presenter on first use, so a read after onDestroy has cleared mPresenter builds
     * a fresh one.
     */
    private val presenter: RollCallContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = RollCallPImpl(this)
            }
            return mPresenter!!
        }

    private var mAdapter: AttendanceAdapter? = null
    /**
     * Set by the toolbar item and read by onPrepareOptionsMenu and the bottom-bar visibility
     * checks.
     */
    private var mIsEdit: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        presenter.getData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the presenter write its own state into the same bundle after the base class has
        // written its state.
        presenter.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        val loadingView = findViewById<LoadingEmptyLayout>(R.id.loadingView)
        // Asks for confirmation only while the student list is shown and the role is not 2; in
        // every other case back leaves at once.
        if (loadingView.isContent && Utils.getUserInfo().role != 2) {
            MyConfirmDialog(this).builder()
                    .setTitle("取消操作")
                    .setMsg("您确定取消本次考勤操作吗？")
                    .setPositive(R.string.sure) { super.onBackPressed() }
                    .setNegative(R.string.cancel, null)
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            // Cleared so that the lazy getter never hands out a presenter that has already been
            // destroyed.
            mPresenter = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_attendance
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        presenter.initExtra(bundle)
    }

    override fun initTitle() {

    }

    private fun initView() {
        val loadingView = findViewById<LoadingEmptyLayout>(R.id.loadingView)
        loadingView.showLoading()
        mTitleTV.text = presenter.title
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = AttendanceAdapter()
        recyclerView.adapter = mAdapter
        // Type 0 gets "完成", and every other type gets "保存".
        findViewById<Button>(R.id.finish).text = if (presenter.type == 0) "完成" else "保存"
        findViewById<Button>(R.id.finish).setOnClickListener(this)
        mToolbar.setOnMenuItemClickListener {
            // Entering edit puts the adapter in state 0. Leaving edit discards the pending edits
            // first and then sets state 1. Each branch re-prepares the menu so the item title
            // follows mIsEdit.
            if (!mIsEdit) {
                mAdapter!!.changeState(0)
                mIsEdit = true
                invalidateOptionsMenu()
            } else {
                mAdapter!!.cancelEdit()
                mAdapter!!.changeState(1)
                mIsEdit = false
                invalidateOptionsMenu()
            }
            // For type 1 the bottom bar and its shadow stay hidden outside edit mode. For example,
            // type 1 leaving edit gives GONE, while type 0 gives VISIBLE in either mode.
            findViewById<FrameLayout>(R.id.bottomLayout).visibility = if (presenter.type == 1 && !mIsEdit) View.GONE else View.VISIBLE
            findViewById<View>(R.id.shadowView).visibility = if (presenter.type == 1 && !mIsEdit) View.GONE else View.VISIBLE
            // Returning false reports the click to the Toolbar as not handled.
            false
        }
    }

    override fun showExtraError() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showLoading() {
        // Results that arrive after the activity has begun finishing are ignored. The same guard
        // is used in each show* callback except showConfirmDialog.
        if (isFinishing) return
        showLoadingDialog()
        (findViewById<LoadingEmptyLayout>(R.id.loadingView)).showLoading()
    }

    override fun showEmpty() {
        if (isFinishing) return
        findViewById<FrameLayout>(R.id.bottomLayout).visibility = View.GONE
        findViewById<View>(R.id.shadowView).visibility = View.GONE
        dismissLoadingDialog()
        // Re-prepares the menu so the edit item's visibility follows the layout no longer showing
        // content.
        invalidateOptionsMenu()
        (findViewById<LoadingEmptyLayout>(R.id.loadingView)).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无任何学生数据")
    }

    override fun showData(list: List<AttendanceBean>) {
        if (isFinishing) return
        (findViewById<LoadingEmptyLayout>(R.id.loadingView)).showContent()
        findViewById<FrameLayout>(R.id.bottomLayout).visibility = if (presenter.type == 1 && !mIsEdit) View.GONE else View.VISIBLE
        findViewById<View>(R.id.shadowView).visibility = if (presenter.type == 1 && !mIsEdit) View.GONE else View.VISIBLE
        dismissLoadingDialog()
        invalidateOptionsMenu()
        // The adapter receives the type along with the list. The count line then reads, for 30
        // students, "一共 30 个学生".
        mAdapter!!.setData(list, presenter.type)
        (findViewById<TextView>(R.id.studentCount)).text = String.format(Locale.getDefault(), "一共 %d 个学生", list.size)
    }

    override fun showError(error: String) {
        if (isFinishing) return
        findViewById<FrameLayout>(R.id.bottomLayout).visibility = View.GONE
        findViewById<View>(R.id.shadowView).visibility = View.GONE
        dismissLoadingDialog()
        invalidateOptionsMenu()
        (findViewById<LoadingEmptyLayout>(R.id.loadingView)).showError(null, getString(R.string.txt_request_failure), error, "") {
            // Retry reloads the same data through the presenter.
            presenter.getData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_attendance_record, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The edit item is shown only over loaded content, for type 1 and a role other than 2.
        menu.findItem(R.id.action_add).isVisible = presenter.type == 1 && Utils.getUserInfo().role != 2 && findViewById<LoadingEmptyLayout>(R.id.loadingView).isContent
        if (mIsEdit)
            menu.findItem(R.id.action_add).title = "取消编辑"
        else
            menu.findItem(R.id.action_add).title = "编辑"
        return true
    }

    override fun onClick(v: View) {
        // Only the finish button uses this listener, so any click uploads the adapter's current
        // list.
        presenter.uploadData(mAdapter!!.list)
    }

    override fun showSaveStatus(success: Boolean) {
        if (isFinishing) return
        (findViewById<LoadingEmptyLayout>(R.id.loadingView)).showContent()
        dismissLoadingDialog()
        ToastUtil.show(if (success) "数据已上传" else "数据上传失败，请重试")
        // RESULT_OK is set even on failure. The screen closes only on success, so the user can
        // retry.
        setResult(Activity.RESULT_OK)
        if (success)
            finish()
    }

    override fun showConfirmDialog() {
        MyConfirmDialog(this).builder()
                .setTitle("是否结束点名")
                .setMsg("未确认的学生，将全部设置为“出勤”")
                .setPositive("确定") {
                    // On confirmation, the adapter's current list goes to the presenter, which
                    // prepares the data and uploads it.
                    presenter.setDataAndUpload(mAdapter!!.list)
                }
                .setNegative("取消", null)
                .show()
    }

    companion object {

        /**
         * Passed to startActivityForResult in start, so the caller can match the RESULT_OK set in
         * showSaveStatus.
         */
        const val REQUEST_CODE = 200

        /**
         * Puts the four arguments into the intent as extras and opens this screen for a result.
         */
        fun start(activity: Activity, cId: Int, courseName: String, type: Int, crcid: Int) {
            val intent = Intent(activity, RollCallActivity::class.java)
            intent.putExtra("extra_cid", cId)
            intent.putExtra("extra_course_name", courseName)
            intent.putExtra("extra_type", type)
            intent.putExtra("extra_crc_id", crcid)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
