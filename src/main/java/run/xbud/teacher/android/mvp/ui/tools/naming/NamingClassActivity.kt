/*
 * Lists the students of one class for roll call. The launch values reach the presenter through
 * initExtra, and the presenter later supplies the toolbar title and answers getData through
 * showView, showEmpty or showError. The list adapter is wrapped in a header-and-footer adapter so
 * that a fixed header row sits above the students. showExtraError closes the screen when the
 * extras cannot be used, and saved state and destruction are forwarded to the presenter.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.NamingClassAdapter
import run.xbud.teacher.android.entity.tools.naming.NamingClassBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingClassContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.NaminhClassPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter

class NamingClassActivity : BaseActivity(), NamingClassContract.IView {

    private var mPresenter: NamingClassContract.IPresenter? = null

    private lateinit var mAdapter: NamingClassAdapter
    private lateinit var mHFAdapter: HeaderAndFooterRecyclerViewAdapter

    /**
     * Created lazily. onDestroy clears it, so a call after destruction creates a new presenter.
     */
    private fun getPresenter(): NamingClassContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = NaminhClassPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getPresenter().getData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_naming_class
    }

    override fun initTitle() {
        // The title comes from the presenter rather than a constant, so the presenter needs its
        // extras before this runs.
        mTitleTV.text = getPresenter().getTitle()
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        getPresenter().initExtra(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the presenter write its own values into the bundle so they can be restored with the
        // activity.
        getPresenter().onSaveInstance(outState)
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = NamingClassAdapter()
        // The wrapper owns the header row, while list data still goes to the inner mAdapter in
        // showView.
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        mHFAdapter.addHeaderView(initHeadView())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHFAdapter
    }

    private fun initHeadView(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_naming_class_head, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun showView(list: List<NamingClassBean>) {
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        mAdapter.setData(list)
    }

    override fun showEmpty() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无学生信息")
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) return
        // The throwable's message, which can be null, is passed as the detail text, and the retry
        // action reruns getData.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null, getString(R.string.txt_request_failure), throwable.message, "") {
            getPresenter().getData()
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

    companion object {
        /**
         * These are public so that the launching code and the reading code use identical key
         * strings.
         */
        const val EXTRA_CLASS_NAME = "extra_class_name"
        const val EXTRA_CLASS_ID = "extra_class_id"

        fun start(activity: Activity, className: String, classId: Int) {
            val starter = Intent(activity, NamingClassActivity::class.java)
            starter.putExtra(EXTRA_CLASS_NAME, className)
            starter.putExtra(EXTRA_CLASS_ID, classId)
            activity.startActivity(starter)
        }
    }
}
