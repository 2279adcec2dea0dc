/*
 * Shows the detail of one student's indoor-exercise record, identified by a Long id passed at
 * launch. IndoorExerciseDetailPImpl is built in initExtra from the extras and asked for data in
 * onCreate through getData. It answers with showView or showExtraError. showView fills in the
 * student fields, then picks the status text, its colour and which punch-in views appear from the
 * complete flag and the numeric state. The punch image opens full screen when tapped.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_indoor_exercise_detail.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordDetailBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseDetailContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.IndoorExerciseDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.FullScreenImgDialog

class IndoorExerciseDetailActivity : BaseActivity(), IndoorExerciseDetailContract.IView {

    companion object {
        const val EXTRA_INDOOR_ID = "extra_indoor_id"

        fun start(activity: Activity, indoorId: Long) {
            val intent = Intent(activity, IndoorExerciseDetailActivity::class.java)
            // The id is stored as a Long, so it has to be read back as a Long under the same key.
            intent.putExtra(EXTRA_INDOOR_ID, indoorId)
            activity.startActivity(intent)
        }
    }

    /**
     * Created in initExtra and cleared in onDestroy; calls go through ?. so they do nothing while
     * it is null.
     */
    private var mPresenter: IndoorExerciseDetailContract.IPresenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only starts the fetch; the screen fills in when the presenter calls showView.
        mPresenter?.getData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstance(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        mPresenter = IndoorExerciseDetailPImpl(this).apply {
            initExtra(bundle)
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

    override fun initTitle() {
        mTitleTV.text = "锻炼详情"
    }

    override fun setLayoutId(): Int = R.layout.activity_indoor_exercise_detail

    override fun showView(bean: IERecordDetailBean) {
        ImageLoadUtils.newInstance().loadStudentAvatar(ivIcon, bean.iconUrl, bean.sex)
        // A sex value of 0 picks one label and any other value picks the other; campusId follows
        // after a space.
        tvSexAndCampusId.text = String.format("%s %s", if (bean.sex == 0) "女" else "男", bean.campusId)
        tvName.text = bean.name
        tvStep.text = "步数：${bean.steps}"
        tvTotalTime.text = "时长：${DateUtil.formatDate2HourMinSen(bean.totalTime)}"
        tvStartTime.text = "锻炼开始时间：${DateUtil.formatDate(bean.startTime, "yyyy.MM.dd HH:mm")}"
        // complete selects the branch. Within it, states 0, 1 and 2 each get their own layout. Any
        // other state shows only txtPunchImg and leaves the status and punch views as the layout
        // set them.
        if (bean.complete) {
            txtPunchImg.visibility = View.VISIBLE
            when (bean.state) {
                // State 0 shows the image if imageUrl is non-empty and the empty placeholder
                // otherwise, plus the punch address and time.
                0 -> {
                    tvStatus.text = "达标"
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    if (!TextUtils.isEmpty(bean.imageUrl)) {
                        ivPunchImg.visibility = View.VISIBLE
                        ImageLoadUtils.newInstance().load(ivPunchImg, bean.imageUrl)
                    } else {
                        ivPunchImg.visibility = View.GONE
                        llEmpty.visibility = View.VISIBLE
                    }
                    tvAddress.visibility = View.VISIBLE
                    tvAddress.text = "打卡位置：${bean.address}"
                    tvPunchTime.visibility = View.VISIBLE
                    tvPunchTime.text = "打卡时间：${DateUtil.formatDate(bean.punchedTime, "yyyy.MM.dd HH:mm")}"
                }
                // State 1 sets no image or punch time; the placeholder is shown and the address
                // line reads as none.
                1 -> {
                    tvStatus.text = "达标，未打卡"
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.attendance_status_3))
                    llEmpty.visibility = View.VISIBLE
                    tvAddress.visibility = View.VISIBLE
                    tvAddress.text = "打卡位置：暂无"
                }
                2 -> {
                    tvStatus.text = "数据达标，存在异常"
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    // Same image-or-placeholder choice as state 0.
                    if (!TextUtils.isEmpty(bean.imageUrl)) {
                        ivPunchImg.visibility = View.VISIBLE
                        ImageLoadUtils.newInstance().load(ivPunchImg, bean.imageUrl)
                    } else {
                        ivPunchImg.visibility = View.GONE
                        llEmpty.visibility = View.VISIBLE
                    }
                    // The punch time appears only when an address exists; with no address the line
                    // reads as none and the time view stays as the layout set it.
                    if (TextUtils.isEmpty(bean.address)) {
                        tvAddress.text = "打卡位置：暂无"
                    } else {
                        tvAddress.text = "打卡位置：${bean.address}"
                        tvPunchTime.visibility = View.VISIBLE
                        tvPunchTime.text = "打卡时间：${DateUtil.formatDate(bean.punchedTime, "yyyy.MM.dd HH:mm")}"
                    }
                }
            }
        } else {
            txtPunchImg.visibility = View.GONE
            // Without completion, only state 2 gets a different label; both labels use
            // colorAccent.
            if (bean.state == 2) {
                tvStatus.text = "未达标，存在异常"
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            } else {
                tvStatus.text = "未达标"
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            }
        }
        // The listener is set after the bean is known, so the dialog opens this record's imageUrl;
        // each call replaces the previous listener.
        ivPunchImg.setOnClickListener {
            val dialog = FullScreenImgDialog.newInstance(bean.imageUrl)
            dialog.show(supportFragmentManager, null)
        }
    }
}
