/*
 * Shows one student's scores in a list and saves edits to them. onCreate builds the presenter from
 * saved state or intent extras, sets up the list and asks for data, which comes back through
 * showData into the adapter. Each row edit is passed to the presenter by position through
 * changeValue or changeScore. The save button calls saveGrade only when the adapter's
 * checkComplete returns true; otherwise a dialog explains why. A successful upload posts
 * UploadPEScoreEvt on the default EventBus.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.GradeDetailAdapter
import run.xbud.teacher.android.entity.event.UploadPEScoreEvt
import run.xbud.teacher.android.entity.tools.peclass.PEProjectScoreBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.GradeDetailContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.GradeDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.MyConfirmDialog

/**
 * FileName: GradeDetailActivity
 * Description: 体育公选课 学生成绩详情
 */
class GradeDetailActivity : BaseActivity(), GradeDetailContract.IView {
    override fun initTitle() {
        findViewById<TextView>(R.id.tvTitle).text = "成绩详情"
        findViewById<TextView>(R.id.rightText).text = "保存"
        findViewById<ImageButton>(R.id.leftImage).setOnClickListener {
            onBackPressed()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_grade_detail
    }

    private lateinit var mPresenter: GradeDetailContract.IPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = GradeDetailPImpl(this)
        mPresenter.initExtra(savedInstanceState ?: intent.extras)
        // Runs before getData so mAdapter exists when showData arrives; otherwise setData on a
        // null adapter would be skipped.
        initView()
        mPresenter.getData()
    }

    private var mAdapter: GradeDetailAdapter? = null
    private fun initView() {
        findViewById<TextView>(R.id.rightText).setOnClickListener {
            // Comparing with true treats a missing adapter as incomplete, so the dialog shows
            // instead of saving.
            if (mAdapter?.checkComplete() == true) {
                mPresenter.saveGrade()
            } else showUnComplete()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = GradeDetailAdapter(object : GradeDetailAdapter.OperateListener {
            override fun changeValue(position: Int, data: Double) {
                mPresenter.changeValue(position, data)
            }
            override fun changeScore(position: Int, data: Double) {
                mPresenter.changeScore(position, data)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun showData(list: List<PEProjectScoreBean>) {
        // Drops results that arrive after the activity has started finishing.
        if (isFinishing) return
        mAdapter?.setData(list)
    }

    override fun showError(error: String) {
        ToastUtil.show(error)
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    private fun showUnComplete() {
        if (isFinishing) return
        MyConfirmDialog(this)
            .builder()
            .setTitle("无法保存")
            .setMsg("存在未录入的成绩，无法保存成绩")
            .setNegative("确定", null)
            .show()
    }

    override fun uploadSuccess() {
        ToastUtil.show("保存成功")
        // The activity stays open after saving; subscribers to this event learn of the upload.
        EventBus.getDefault().post(UploadPEScoreEvt())
    }

    companion object {
        /**
         * Keys written by startGradeDetailActivity; all three carry Int values.
         */
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_UID = "extra_uid"
        const val EXTRA_GENDER = "extra_gender"
    }
}
