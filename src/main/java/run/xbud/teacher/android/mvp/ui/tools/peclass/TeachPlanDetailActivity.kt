/*
 * Shows one lesson's teaching plan as a text header above a list of attachment images, with the
 * content loaded by a TeachPlanDetailPImpl presenter. onCreate gives the presenter the saved
 * state, or the intent extras on a fresh start, then builds the views and asks for data. The
 * presenter answers through showData, showEmpty, showError or showExtra. The header text view and
 * the image adapter are created in initView and must exist before those callbacks write to them.
 * Tapping an image opens it full screen in a dialog.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_teach_plan_detail.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.TeachPlanDetailAdapter
import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.TeachPlanDetailContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.TeachPlanDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.FullScreenImgDialog
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter

/**
 * 教学详情
 * */
class TeachPlanDetailActivity : BaseActivity(), TeachPlanDetailContract.IView {

    private lateinit var mPresenter: TeachPlanDetailContract.IPresenter

    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    private var mAdapter: TeachPlanDetailAdapter? = null

    /**
     * Left empty because the title depends on the lesson index, so initView sets it after the
     * presenter has read the extras.
     */
    override fun initTitle() {

    }

    private var mTvContent: TextView? = null


    override fun setLayoutId() = R.layout.activity_teach_plan_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = TeachPlanDetailPImpl(this)
        // initExtra must run before initView, which reads the lesson index for the title. getData
        // comes last so the header and adapter exist when results arrive.
        mPresenter.initExtra(savedInstanceState ?: intent.extras)
        initView()
        mPresenter.getData()
    }

    private fun initView() {
        mTitleTV.text = "课时${mPresenter.getClassIndex()}"

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = TeachPlanDetailAdapter()
        // The wrapper puts the header above the image rows. The RecyclerView gets the wrapper,
        // while data goes to the inner adapter.
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        mHFAdapter?.addHeaderView(initHeadView())
        mAdapter?.setImgClickListener(object:TeachPlanDetailAdapter.OnImgClickListener{
            override fun clickImg(imgPath: String) {
                val imgDialog = FullScreenImgDialog.newInstance(imgPath)
                // Opens the tapped image path in a full-screen dialog, shown with an empty tag.
                imgDialog.show(supportFragmentManager,"")
            }

        })
        recyclerView.adapter = mHFAdapter
    }

    private fun initHeadView(): View {
        val headView = LayoutInflater.from(mContext).inflate(R.layout.teach_plan_detail_head, null, false)
        // Inflating with a null parent drops the root view's layout params, so full width and
        // wrap-content height are set here explicitly.
        headView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mTvContent = headView.findViewById(R.id.tvContent)
        return headView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存extra
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun showData(bean: PETeachPlanBean) {
        // Results may arrive after the screen has begun finishing; view updates are skipped in
        // that case.
        if (isFinishing) {
            return
        }
        //显示主体
        loadingEmptyLayout.showContent()
        mTvContent?.text = bean.programText
        //图片列表
        bean.attachments?.let {
            // A null or empty attachment list leaves the adapter unchanged, so only the header
            // text is updated.
            if (it.isNotEmpty()) {
                mAdapter?.setData(it)
            }
        }
    }

    override fun showEmpty() {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无教学计划")
    }

    override fun showError(error: String) {
        if (isFinishing) {
            return
        }
        // The retry action runs getData again, which again ends in one of these callbacks.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure), error, "") {
            mPresenter.getData()
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_CLASS_INDEX = "extra_class_index"
    }
}

/**
 * classIndex is the lesson number starting at 1. It appears in the title as 课时 followed by that
 * number.
 */
fun startTeachPlanDetailActivity(activity: Activity, cid: Int, classIndex: Int) {
    val intent = Intent(activity, TeachPlanDetailActivity::class.java)
    intent.putExtra(TeachPlanDetailActivity.EXTRA_CID, cid)
    intent.putExtra(TeachPlanDetailActivity.EXTRA_CLASS_INDEX, classIndex)
    activity.startActivity(intent)
}
