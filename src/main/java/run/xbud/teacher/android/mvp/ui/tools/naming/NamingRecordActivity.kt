/*
 * Lists course roll-call records, with an 8 dp gap between items. The presenter fetches once in
 * onCreate and answers through showData, showEmpty or showError, whose retry fetches again. A
 * further fetch happens when NamingDetailActivity, started for result with this activity, comes
 * back with RESULT_OK.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.NamingRecordAdapter
import run.xbud.teacher.android.entity.tools.naming.CourseRecordBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingRecordContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.NamingRecordPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.view.DividerItemBigDecoration
import run.xbud.teacher.android.view.LoadingEmptyLayout

class NamingRecordActivity : BaseActivity(), NamingRecordContract.IView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, NamingRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }
    private var mPresenter: NamingRecordContract.IPresenter? = null
    /**
     * Built on first use and cleared in onDestroy, the same way the other naming screens handle
     * their presenters.
     */
    private fun getPresenter():NamingRecordContract.IPresenter {
        if (mPresenter == null){
            mPresenter = NamingRecordPImpl(this)
        }
        return mPresenter!!
    }
    private var mAdapter:NamingRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The adapter must exist before the first load, because showData writes into it with a
        // non-null assertion.
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null){
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // 8 dp is converted to pixels before being handed to the divider decoration.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemBigDecoration(DensityUtil.dip2px(8f)))
        mAdapter = NamingRecordAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun showEmpty() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无点名记录")
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_naming_record
    }

    override fun initTitle() {
        mTitleTV.text = "点名记录"
    }

    override fun showData(list: List<CourseRecordBean>) {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        // An empty list is passed to the adapter as it is; this method itself does not switch to
        // the empty state.
        mAdapter!!.setData(list)
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) return
        // The retry reloads through the presenter, which answers again via showData, showEmpty or
        // showError.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null,getString(R.string.txt_request_failure),throwable.message,"") {
            getPresenter().getData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // NamingDetailActivity returns RESULT_OK only after its
        // own child screen succeeded, so only then is the list fetched again.
        if (requestCode == NamingDetailActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            getPresenter().getData()
        }
    }
}
