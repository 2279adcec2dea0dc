/*
 * Shows one class's student list in pages and lets the teacher switch into an edit mode to remove
 * students or open a student search. The activity is the view side of ClassInfoContract. It passes
 * extras, saved state, paging, refresh and removal to a presenter that it creates on first use.
 * The presenter reports back through showView, the footer methods, showEmpty, showError and
 * removeStudentSuccess. The mIsEdit flag is the shared state that the adapter rows, the search
 * bar's visibility and the menu title all follow. Both a confirmed removal and a successful search
 * result set RESULT_OK for the screen that started this one.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_class_info.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.ClassInfoAdapter
import run.xbud.teacher.android.entity.mine.ClassBean
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.mine.ClassInfoContract
import run.xbud.teacher.android.mvp.presenter.mine.ClassInfoPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.WebViewActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.MyConfirmDialog
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class ClassInfoActivity : BaseActivity() , ClassInfoContract.IView {
    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_SID = "extra_sid"
        const val EXTRA_SCHOOL_NAME = "extra_school_name"       //学校名称
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SEMESTER_NAME = "extra_semester_name"   //学期名称
        const val EXTRA_MID = "extra_mid"
        const val REQUEST_CODE = 20000
        /**
         * Starts this screen for a result under REQUEST_CODE, so the caller's onActivityResult
         * sees RESULT_OK after the roster changed. All six arguments travel as extras under the
         * EXTRA_ keys above.
         */
        fun start(activity: Activity
                  , cid: Int
                  , sid: Int
                  , title: String
                  , schoolName: String
                  , semesterName: String
                  , mid: Int
        ) {
            val intent = Intent(activity, ClassInfoActivity::class.java)
            intent.putExtra(EXTRA_CID, cid)
            intent.putExtra(EXTRA_SID, sid)
            intent.putExtra(EXTRA_SCHOOL_NAME, schoolName)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SEMESTER_NAME, semesterName)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
    private var mAdapter: ClassInfoAdapter? = null
    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null
    /**
     * Only changeEditState flips this flag. Its value is also passed to the adapter each time rows
     * are set or appended, so newly loaded pages match the current mode.
     */
    private var mIsEdit = false   // 是否编辑的flag
    private var mPresenter: ClassInfoContract.IPresenter? = null
    /**
     * Builds the presenter on first use and reuses it after that. Once onDestroy has cleared
     * mPresenter, any later call would build a new one.
     */
    private fun getPresenter():ClassInfoContract.IPresenter{
        if (mPresenter == null)
            mPresenter = ClassInfoPImpl(this)
        return mPresenter!!
    }
    /**
     * initView has to come before getData, because showView writes through mAdapter?. and would
     * silently drop a page delivered while the adapter is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work and drops the reference held here.
        if (mPresenter!=null){
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle)  {
        super.onSaveInstanceState(outState)
        // What goes into the saved bundle is left entirely to the presenter.
        getPresenter().onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_attendance_record, menu)
        // action_add is reused as the edit toggle and is forced visible here.
        menu.findItem(R.id.action_add).apply {
            isVisible=true     // 显示编辑按钮
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs again after invalidateOptionsMenu in changeEditState, so the label reads 完成 (done)
        // while editing and 编辑 (edit) otherwise.
        menu.findItem(R.id.action_add).title = if (mIsEdit) "完成" else "编辑"
        return true
    }

    override fun onBackPressed() {
        // A back press while editing only leaves edit mode, and a second press closes the screen.
        if (mIsEdit){
            changeEditState()    // 编辑中返回则变为非编辑状态
        }else
            super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for SearchStudentActivity.REQUEST_CODE reloads the list and passes RESULT_OK on to this
        // screen's caller.
        if (requestCode == SearchStudentActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            getPresenter().refresh()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_class_info
    }

    override fun initExtra(bundle: Bundle) {
        getPresenter().initExtra(bundle)
    }

    /**
     * Every toolbar menu item click toggles edit mode, because the listener never checks which
     * item was pressed. Returning false leaves the event unconsumed.
     */
    override fun initTitle() {
        mTitleTV.text = getPresenter().getClassName()
        mToolbar.setOnMenuItemClickListener {
            changeEditState()
            false
        }
    }

    /**
     * Called when the extras can't be used: it tells the user and closes the screen.
     */
    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    private fun initView(){
        // Joins the school and semester with one space, so school "A" and semester "B" show as "A
        // B".
        tvName.text="${ getPresenter().getSchoolName() } ${ getPresenter().getSemesterName() }"
        mAdapter = ClassInfoAdapter(object : ClassInfoAdapter.OnItemClickListener {
            override fun onItemClick(bean: ClassInfoBean, position: Int) {
                // A row click opens a web page for that student, built from the row's uid plus the
                // class's sid and cid taken from the presenter.
                WebViewActivity.start(this@ClassInfoActivity
                        , "http://h5.campus.example/gxapp-test/stuDetail/circle.html?uid=" + bean.uid + "&sid=" + getPresenter().getSId() + "&cid=" + getPresenter().getCId())
            }

            override fun onItemRemoveClick(bean: ClassInfoBean, position: Int) {//移除点击
                    // The removal reaches the presenter only after the user confirms, and it
                    // carries the row position together with the bean.
                    MyConfirmDialog(this@ClassInfoActivity)
                            .builder()
                            .setTitle("移除该学生")
                            .setMsg("是否移除该学生的选课")
                            .setPositive("确定",{
                                getPresenter().removeStudent(position,bean)})
                            .setNegative("取消", null)
                            .show()
            }

            override fun onItemAddClick(bean: ClassInfoBean, position: Int) {

            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is wrapped so a loading or error footer can sit below the rows. The footer
        // methods further down act on this wrapper, not on mAdapter.
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter!!)
        recyclerView.adapter=mHFAdapter
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener(){
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                // Skips the request while the footer already shows Loading, so repeated scroll
                // events at the bottom don't start overlapping page loads.
                if (state== LoadingFooter.State.Loading){
                    return
                }
                //获取更多
                getPresenter().loadMore()
            }

        })
        //搜索学生
        searchLayout.setOnClickListener {
            // Scopes the search to this class through its name, sid and cid.
            SearchStudentActivity.start(this@ClassInfoActivity,
                    getPresenter().getClassName(),
                    getPresenter().getSId(),
                    getPresenter().getCId()
            )
        }
    }

    /**
     * With isFirst, the list is replaced, the layout switches to its content, and goalMethod is
     * applied. Later pages are only appended. mIsEdit is passed in both branches so the new rows
     * follow the current edit mode.
     */
    override fun showView(bean: ClassBean,isFirst:Boolean){
        if (isFirst){
            loadingEmptyLayout.showContent()
            mAdapter?.setData(bean.studentInfo,mIsEdit,bean.goalMethod)
        }else{
            mAdapter?.addData(bean.studentInfo, mIsEdit)
        }
    }

    override fun showMoreItem() {
        // Each presenter callback from here down returns early once the activity is finishing, so
        // a late response doesn't touch a closing screen.
        if (isFinishing)
            return
        RecyclerViewStateUtils.setFooterViewState(
                this@ClassInfoActivity,
                recyclerView,
                10,
                LoadingFooter.State.Loading,
                null
        )
    }

    override fun showMoreError() {
        if (isFinishing)
            return
        // Shows a network-error footer. Tapping it puts the footer back to Loading before data is
        // requested again, so the scroll listener's Loading check blocks a second request in the
        // meantime.
        RecyclerViewStateUtils.setFooterViewState(
                this@ClassInfoActivity,
                recyclerView,
                10,
                LoadingFooter.State.NetWorkError,
                View.OnClickListener{
                    RecyclerViewStateUtils.setFooterViewState(
                            this@ClassInfoActivity,
                            recyclerView,
                            10,
                            LoadingFooter.State.Loading,
                            null
                    )
                    getPresenter().getData()
                }
        )
    }

    override fun removeMoreItem() {
        if (isFinishing)
            return
        if (mHFAdapter != null) {
            // Removes whatever footer the wrapper currently holds.
            mHFAdapter?.removeFooterView(mHFAdapter?.footerView)
        }
    }

    override fun showEmpty() {
        if (isFinishing)
            return
        // Replaces the list with an empty icon and a no-students message.
        loadingEmptyLayout.showEmpty(
                ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
                null, "暂无学生列表")
    }

    override fun showError(error: Throwable) {
        if (isFinishing)
            return
        // The retry action reloads through getData, the same call onCreate makes.
        loadingEmptyLayout.showError(
                null,
                getString(R.string.txt_request_failure),
                error.message,
                "") {
            getPresenter().getData()
        }
    }

    override fun removeStudentSuccess(position: Int) {
        // Marks the result so the screen that started this one learns the roster changed.
        setResult(Activity.RESULT_OK)
        mAdapter?.let {
            it.removeItem(position)
            // When the last row goes, say itemCount drops from 1 to 0, the empty state is shown
            // instead of a blank list. The count comes from the inner adapter only, so the footer
            // isn't included.
            if (it.itemCount<=0)
                showEmpty()
        }
    }

    /**
     * The one place edit mode toggles. It flips the flag, updates the adapter rows, shows the
     * search bar only while editing, and refreshes the menu title through invalidateOptionsMenu.
     */
    private fun changeEditState(){
        mIsEdit = !mIsEdit
        mAdapter!!.changeEditState(mIsEdit)
        searchLayout.visibility = if (mIsEdit) View.VISIBLE else View.GONE
        invalidateOptionsMenu()
    }
}
