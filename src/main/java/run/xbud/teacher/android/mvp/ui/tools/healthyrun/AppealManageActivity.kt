/*
 * Shows a paged list of appeal records, acting as the view side of a presenter that fetches the
 * data and calls back into showView, showEmpty, showError and the footer methods. The presenter is
 * created lazily by getPresenter and receives the launch bundle in initExtra. onCreate builds the
 * list, registers a local broadcast receiver and then asks for the first page. A
 * "check_run_success" broadcast makes the presenter refresh. onDestroy releases the presenter and
 * unregisters the receiver.
 */
package run.xbud.teacher.android.mvp.ui.tools.healthyrun

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.AppealManageAdapter
import run.xbud.teacher.android.entity.tools.healthyrun.HRAppealManageBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.AppealManageContract
import run.xbud.teacher.android.mvp.presenter.tools.healthyrun.AppealManagePImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class AppealManageActivity :BaseActivity(),AppealManageContract.IView{
    override fun setLayoutId(): Int = R.layout.activity_appeal_manage

    /**
     * Created on first use by getPresenter and set back to null in onDestroy after the presenter's
     * own onDestroy has run.
     */
    private var mPresenter: AppealManageContract.IPresenter?=null
    private var mReceiver: BroadcastReceiver?=null
    private var mLocalBroadcastManager: LocalBroadcastManager?=null
    private var mAdapter:AppealManageAdapter?=null
    private var mHFAdapter:HeaderAndFooterRecyclerViewAdapter?=null

    override fun initTitle() {
        mTitleTV.text="申诉管理"
    }

    companion object{
        /**
         * Keys under which start stores the class id list and the mid in the launch intent.
         */
        const val EXTRA_CID_LIST="extra_cid_list"
        const val EXTRA_MID="extra_mid"

        fun start(activity: Activity,cidList:ArrayList<Int>,mid:Int){
            activity.startActivity(Intent(activity, AppealManageActivity::class.java)
                .apply {
                    putExtra(EXTRA_CID_LIST,cidList)
                    putExtra(EXTRA_MID,mid)
                })
        }
    }

    /**
     * Hands the bundle to the presenter so it holds the mid before initView builds the adapter
     * from getMid().
     */
    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        getPresenter().initExtra(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initBroadCast()
        // The view and receiver are set up before the first request, so results always have an
        // adapter to land in.
        getPresenter().getData()
    }

    private fun initBroadCast(){
        mReceiver =object :BroadcastReceiver(){
            // Any matching local broadcast reloads the list through the presenter.
            override fun onReceive(context: Context, intent: Intent) {
                getPresenter().refresh()
            }
        }
        val filter= IntentFilter()
        with(filter){
            addAction("check_run_success")
        }
        // The manager is stored only after the receiver exists, so a non-null manager in onDestroy
        // means there is a receiver to unregister.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext)
        mLocalBroadcastManager?.registerReceiver(mReceiver!!,filter)
    }

    private fun initView(){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = AppealManageAdapter(getPresenter().getMid())
        // The list adapter is wrapped so a loading or error footer can be shown below the items.
        mHFAdapter= HeaderAndFooterRecyclerViewAdapter(mAdapter)

        //设置adapter
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHFAdapter

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :EndlessRecyclerOnScrollListener(){
            override fun onLoadNextPage(view: View) {
                // A Loading footer means a page request is already running, so a second scroll to
                // the end does not start another one.
                val state=RecyclerViewStateUtils.getFooterViewState(findViewById<RecyclerView>(R.id.recyclerView))
                if(state==LoadingFooter.State.Loading){
                    return
                }
                mPresenter?.loadMore()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the presenter add its own values to the saved state after the activity's.
        getPresenter().onSaveInstanceState(outState)
    }

    /**
     * Builds the presenter on first call, so any method may use it without depending on the order
     * of lifecycle calls.
     */
    private fun getPresenter(): AppealManageContract.IPresenter{
        if(mPresenter==null){
            mPresenter=AppealManagePImpl(this)
        }
        return mPresenter!!
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.onDestroy()
            mPresenter=null
        }

        mLocalBroadcastManager?.let {
            it.unregisterReceiver(mReceiver!!)
            mLocalBroadcastManager=null
        }
    }

    /**
     * The content layout is shown before the adapter gets the list, and isFirst is passed through
     * unchanged.
     */
    override fun showView(list: List<HRAppealManageBean>, isFirst: Boolean) {
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        mAdapter?.setData(list,isFirst)
    }

    override fun showEmpty() {
        // Once the activity is finishing, UI updates are skipped because the presenter may still
        // report late results.
        if(isFinishing){
            return
        }
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext,R.drawable.empty_icon),null,"暂无申诉记录")
    }

    override fun showError(throwable: Throwable) {
        if(isFinishing){
            return
        }
        // The retry action on the error screen repeats the initial getData request.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null,getString(R.string.txt_request_failure),throwable.message,""){
            getPresenter().getData()
        }
    }

    override fun showMoreItem() {
        if(isFinishing){
            return
        }
        // Setting the footer to Loading also blocks further onLoadNextPage calls until it changes
        // state.
        RecyclerViewStateUtils.setFooterViewState(this,findViewById<RecyclerView>(R.id.recyclerView),10,LoadingFooter.State.Loading,null)
    }

    override fun showMoreError() {
        if(isFinishing){
            return
        }
        // Tapping the network error footer sets it back to Loading before asking the presenter for
        // data again.
        RecyclerViewStateUtils.setFooterViewState(this,findViewById<RecyclerView>(R.id.recyclerView),10,LoadingFooter.State.NetWorkError){
            //重新显示正在加载
            RecyclerViewStateUtils.setFooterViewState(this,findViewById<RecyclerView>(R.id.recyclerView),10,LoadingFooter.State.Loading,null)
            mPresenter?.getData()
        }
    }

    override fun removeMoreItem() {
        if(isFinishing){
            return
        }
        // Takes the footer off the list entirely rather than only changing its state.
        mHFAdapter?.removeFooterView(mHFAdapter?.footerView)
    }

    override fun showExtraError() {
        // Shown as a toast and not in the loading layout, so the current list stays on screen.
        ToastUtil.show("数据出现异常")
    }

}
