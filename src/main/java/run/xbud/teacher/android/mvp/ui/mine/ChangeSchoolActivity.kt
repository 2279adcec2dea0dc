/*
 * A screen listing schools that lets the user switch the active one. onCreate sets up the list and
 * then asks the presenter for schools; showView fills the adapter with them. Tapping the school
 * that matches the stored lastLoginRootUnid just closes the screen, while tapping any other one
 * sends it to the presenter. startJump posts GetSchoolEvt, sets RESULT_OK and finishes.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.ChangeSchoolAdapter
import run.xbud.teacher.android.entity.event.GetSchoolEvt
import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.mine.ChangeSchoolContract
import run.xbud.teacher.android.mvp.presenter.mine.ChangeSchoolPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.Utils

class ChangeSchoolActivity : BaseActivity(), ChangeSchoolContract.IView, ChangeSchoolAdapter.OnItemClickListener {

    private var mPresenter: ChangeSchoolContract.IPresenter? = null
    /**
     * Created lazily with this activity as the view, and cleared again in onDestroy.
     */
    private val presenter: ChangeSchoolContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = ChangeSchoolPImpl(this)
            }
            return mPresenter!!
        }

    companion object {

        /**
         * Uses plain startActivity, so the RESULT_OK set in startJump reaches no one.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ChangeSchoolActivity::class.java)
            activity.startActivity(intent)
        }

        private const val REQUEST_CODE_HOME = 1000
        /**
         * Starts the screen for a result with request code 1000, so the fragment's
         * onActivityResult receives RESULT_OK after startJump.
         */
        fun start(fragment: Fragment) {
            Intent(fragment.context, ChangeSchoolActivity::class.java).run {
                fragment.startActivityForResult(this, REQUEST_CODE_HOME)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before getSchoolList, because showView dereferences mAdapter with !!
        // and would throw if the adapter did not exist yet.
        initView()
        presenter.getSchoolList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_change_school
    }

    override fun initTitle() {
        mTitleTV.text = "切换校区"
    }

    private var mAdapter: ChangeSchoolAdapter? = null

    private fun initView() {
        mAdapter = ChangeSchoolAdapter(this)
        val recyclerView: RecyclerView = findViewById(R.id.rvRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter

    }

    override fun showView(list: List<SetSchoolBean>) {
        // An empty list leaves whatever the adapter already shows unchanged.
        if (list.isNotEmpty()) {
            mAdapter!!.setData(list)
        }
    }

    override fun startJump() {
        // The event is posted before finishing, so subscribers get it even when the screen was
        // started without a result.
        EventBus.getDefault().post(GetSchoolEvt())
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onItemClickListener(bean: SetSchoolBean?) {
        // A null bean is ignored. Selecting the current school finishes without setResult, so a
        // fragment caller receives RESULT_CANCELED.
        bean?.run {
            if (rootUnid == Utils.getUserInfo()!!.lastLoginRootUnid) {
                finish()
            } else {
                presenter.submitInfo(rootUnid, name, logoImg)
            }
        }
    }
}
