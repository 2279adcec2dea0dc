/*
 * Shows a list of schools, lets the user pick one and confirm it, and closes when the presenter
 * calls startJump. The activity builds its toolbar and list in onCreate, then asks a lazily
 * created SetSchoolPImpl for data. The presenter answers through the IView callbacks showLoading,
 * showView, showError and startJump. A tapped row hands its rootUnid, name and logoImg to the
 * presenter, and the right toolbar text triggers submitInfo. The back button is hidden and the
 * back key is swallowed, so the screen is left through startJump.
 */
package run.xbud.teacher.android.mvp.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.SetSchoolAdapter
import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.SetSchoolContract
import run.xbud.teacher.android.mvp.presenter.SetSchoolPImpl
import run.xbud.teacher.android.view.LoadingEmptyLayout

class SetSchoolActivity : BaseActivity(),
    SetSchoolAdapter.OnItemClickListener,
    SetSchoolContract.IView {

    private var mPresenter: SetSchoolContract.IPresenter? = null
    private var mAdapter: SetSchoolAdapter? = null

    /**
     * Creates the presenter on first use. After onDestroy clears it, a later call, such as the
     * retry in showError, builds a new one.
     */
    private fun getPresenter(): SetSchoolContract.IPresenter {
        if (mPresenter == null) mPresenter = SetSchoolPImpl(this)
        return mPresenter!!
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, SetSchoolActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initView must run first, because showView dereferences mAdapter, which initView assigns.
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun setLayoutId() = R.layout.activity_set_school

    override fun initTitle() {}

    private fun initView() {
        findViewById<ImageButton>(R.id.leftImage).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.rightText).text = "完成"
        findViewById<TextView>(R.id.tvTitle).text = "设置学校"
        findViewById<TextView>(R.id.rightText).setOnClickListener { getPresenter().submitInfo() }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = SetSchoolAdapter(this@SetSchoolActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onItemClickListener(bean: SetSchoolBean?) {
        bean?.let {
            getPresenter().setSchoolInfo(bean.rootUnid, bean.name, bean.logoImg)
        }
    }

    override fun showLoading() = showLoadingDialog()


    override fun dismissLoading() = dismissLoadingDialog()


    override fun showView(list: List<SetSchoolBean>) {
        mAdapter!!.setData(list)
    }


    override fun startJump() {
        finish()
    }


    override fun showError(error: Throwable) {
        // Skips updating the layout once the activity is finishing. The retry action reloads the
        // list through getData.
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(
            null,
            "网络请求失败",
            error.message, "") {
            getPresenter().getData()
        }
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true for the back key so it is consumed; for any other key it returns false
        // without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK //屏蔽返回键
    }
}
