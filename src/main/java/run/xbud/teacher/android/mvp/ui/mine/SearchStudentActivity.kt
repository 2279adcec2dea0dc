/*
 * Lets the user search for students by a typed query and add or remove each result, reporting
 * RESULT_OK to the caller once any change succeeds. A keyboard search action hands the trimmed
 * query to the presenter, which answers through showView, showEmpty or showError. Row add and
 * remove taps go to the presenter with the row position, and the success callbacks use that
 * position to flip the row's added state. dispatchTouchEvent hides the soft keyboard when a tap
 * ends outside the focused input.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_search_result.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.ClassInfoAdapter
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.mine.SearchStudentContract
import run.xbud.teacher.android.mvp.presenter.mine.SearchStudentPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.MyConfirmDialog

class SearchStudentActivity : BaseActivity(), SearchStudentContract.IView {

    private var mPresenter: SearchStudentContract.IPresenter? = null
    private var mAdapter: ClassInfoAdapter? = null

    /**
     * Creates the presenter lazily, so initExtra and the click handlers share one instance however
     * they are first reached.
     */
    fun getPresenter(): SearchStudentContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = SearchStudentPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SID = "extra_sid"
        const val EXTRA_CID = "extra_cid"

        const val REQUEST_CODE = 9000

        /**
         * Started for a result under REQUEST_CODE so the caller can refresh when this screen
         * reports RESULT_OK; title, sid and cid travel as extras for the presenter's initExtra.
         */
        fun start(activity: Activity, title: String, sid: Int, cid: Int) {
            val intent = Intent(activity, SearchStudentActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SID, sid)
            intent.putExtra(EXTRA_CID, cid)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private fun initView() {
        mAdapter = ClassInfoAdapter(object : ClassInfoAdapter.OnItemClickListener {
            // Plain row taps do nothing; only the add and remove buttons act.
            override fun onItemClick(bean: ClassInfoBean, position: Int) {
            }

            // Adding goes straight to the presenter, whereas removal below first asks for
            // confirmation; the position is passed along so the success callback updates the same
            // row.
            override fun onItemAddClick(bean: ClassInfoBean, position: Int) {
                //点击添加
                getPresenter().addStudent(position, bean)
            }

            override fun onItemRemoveClick(bean: ClassInfoBean, position: Int) {
                //点击删除
                MyConfirmDialog(this@SearchStudentActivity).builder()
                    .setTitle("移除该学生")
                    .setMsg("是否移除该学生的选课")
                    .setPositive("确定") { getPresenter().removeStudent(position, bean) }
                    .setNegative("取消", null)
                    .show()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter

        tvCancel.setOnClickListener {
            finish()
        }

        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                //点击键盘搜索监听
                EditorInfo.IME_ACTION_SEARCH -> {
                    //关闭软键盘
                    val inputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //强制隐藏Android输入法窗口
                    inputMethodManager.hideSoftInputFromWindow(edtSearch.windowToken, 0)
                    // The query is trimmed and blank input is ignored, e.g. three spaces become an
                    // empty string and no search is sent.
                    val search = edtSearch.text.toString().trim()
                    if (!TextUtils.isEmpty(search)) {
                        getPresenter().search(search)
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            false
        }
    }

    override fun showError(error: Throwable) {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error.message, "") {
            // Retry re-reads the current field text, so an edit made since the failure is what
            // gets searched.
            val search = edtSearch.text.toString().trim()
            getPresenter().search(search)
        }
    }

    override fun showEmpty(message: String) {
        ToastUtil.show(message)
        // Clearing the adapter stops rows from an earlier query staying on screen under a search
        // that found nothing.
        mAdapter?.clearData()
        loadingEmptyLayout.showContent()
    }

    override fun showView(items: List<ClassInfoBean>) {
        mAdapter?.setData(items)
        loadingEmptyLayout.showContent()
    }

    override fun removeStudentSuccess(position: Int) {
        mAdapter?.changeItemAddState(false, position)
        // RESULT_OK is set on every successful change; the caller learns only that something
        // changed, not which rows.
        setResult(Activity.RESULT_OK)
    }

    override fun addStudentSuccess(position: Int) {
        mAdapter?.changeItemAddState(true, position)
        setResult(Activity.RESULT_OK)
    }

    override fun showAddFailed(message: String) {
        MyConfirmDialog(mContext).builder()
            .setTitle("添加失败")
            .setMsg(message)
            .setNegative("知道了", null)
            .show()
    }

    override fun initTitle() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initExtra(bundle: Bundle?) {
        getPresenter().initExtra(bundle)
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    /**
     * Decides on finger-up whether to hide the keyboard. The event is dispatched first so any
     * focus change from the tap takes effect, then focus before and after is compared.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 首先拿到点下时焦点所在的view
        if (ev.action == MotionEvent.ACTION_UP) {
            //点下时焦点
            val view = currentFocus
            if (view != null) {
                val handled = super.dispatchTouchEvent(ev)
                //松手时焦点
                val viewNew = currentFocus ?: view
                if (viewNew == view) {//说明松手时焦点与点下时焦点没有发生变化
                    // Builds the focused view's on-screen bounds: a view at (40, 300) sized 600 by
                    // 120 gives the rect (40, 300, 640, 420), so a tap at (100, 350) falls inside
                    // and the keyboard stays open.
                    val rect = Rect()
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    rect.set(
                        location[0],
                        location[1],
                        location[0] + view.width,
                        location[1] + view.height
                    )
                    if (rect.contains(ev.x.toInt(), ev.y.toInt())) {
                        //点下焦点与松开焦点都是同一个editText
                        return handled
                    }
                } else {
                    if (viewNew is EditText) {
                        //焦点发生移动，跳到另一个EditText上
                        return handled
                    }
                }
                //隐藏软键盘
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //强制隐藏Android输入法窗口
                inputMethodManager.hideSoftInputFromWindow(viewNew.windowToken, 0)
                //清除焦点
                viewNew.clearFocus()

                // The result of the normal dispatch is returned whether or not the keyboard was
                // hidden, so the tap still reaches its target.
                return handled
            }
        }

        // Other actions, and taps with no focused view, pass through unchanged.
        return super.dispatchTouchEvent(ev)
    }
}
