/*
 * Shows a list of semester targets under a semester title, as the view driven by
 * IndoorExerciseTargetPImpl. initExtra creates the presenter from the launch bundle; onCreate then
 * runs initView, which reads the title from the presenter and wires the list, and only after that
 * requests the data. The presenter replies through showView, showEmpty or showError, each rendered
 * in the LoadingEmptyLayout, and onDestroy releases it so further calls through it are skipped.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.IndoorExerciseTargetAdapter
import run.xbud.teacher.android.entity.SemesterTargetBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseTargetContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.IndoorExerciseTargetPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

/**
 * <p>
 *     室内锻炼学期目标Activity
 * <p>
 */
class IndoorExerciseTargetActivity : BaseActivity(), IndoorExerciseTargetContract.IView {

    private var mAdapter: IndoorExerciseTargetAdapter? = null
    /**
     * Built only in initExtra and nulled in onDestroy; all calls use ?. so they do nothing while
     * it is null.
     */
    private var mPresenter: IndoorExerciseTargetContract.IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        mPresenter?.getData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the outgoing bundle to the presenter after the base class has saved its own state.
        mPresenter?.onSaveInstance(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // Must exist before onCreate, since initView reads the title from it and onCreate requests
        // the data through it.
        mPresenter = IndoorExerciseTargetPImpl(this)
        mPresenter?.initExtra(bundle)
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        // Leaves the screen, because the extras needed for loading could not be read.
        finish()
    }

    override fun setLayoutId(): Int = R.layout.activity_indoor_exercise_target

    override fun initTitle() {
        mTitleTV.text = "学期目标"
    }

    private fun initView() {
        val tvSemesterName = findViewById<TextView>(R.id.tvSemesterName)
        // If the presenter is still null here the safe call yields null, and the title view ends
        // up with no text.
        tvSemesterName.text = mPresenter?.getTitle()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = IndoorExerciseTargetAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun showView(list: List<SemesterTargetBean>) {
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        // Replaces the adapter's items; the !! relies on initView having created mAdapter before
        // any data arrives.
        mAdapter!!.setData(list)
    }

    override fun showEmpty() {
        if (isFinishing) {
            return
        }

        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无学期目标"
        )
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) {
            return
        }

        // Shows the throwable's message, with a retry action that calls getData again.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(
            null, getString(R.string.txt_request_failure), throwable.message, ""
        ) { mPresenter?.getData() }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"

        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, IndoorExerciseTargetActivity::class.java)
            // The title is the only extra that start puts into the intent.
            intent.putExtra(EXTRA_TITLE, title)
            activity.startActivity(intent)
        }
    }
}
