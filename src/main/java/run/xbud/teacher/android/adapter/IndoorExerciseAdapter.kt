/*
 * Shows a RecyclerView list of HRCommonBean rows that mixes header rows and summary rows, and each
 * bean's own viewType picks the layout for its row. setData replaces the list and addData appends
 * to it, and both redraw every row. A header row shows a class or course student total. A summary
 * row shows student counts and a goal result formatted by goalMethod. Tapping a summary row opens
 * IndoorExerciseClassActivity with that row's id and type plus the mMid given to the constructor.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseClassActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.Utils

/**
 * mMid is not used for display and is only forwarded to IndoorExerciseClassActivity when a row is
 * tapped.
 */
class IndoorExerciseAdapter(private val mMid: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mList = mutableListOf<HRCommonBean>()

    fun setData(list: List<HRCommonBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<HRCommonBean>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only viewType 2 gets the summary layout; 1 and every other value fall back to the
            // header layout.
            2 -> MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.healthy_run_list_item, parent, false))
            1 -> MyHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.naming_main_head_item, parent, false))
            else -> MyHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.naming_main_head_item, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The row kind comes from the bean itself, so the caller must put header beans where
        // headers should appear.
        return mList[position].viewType
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Kotlin destructuring binds by component position, not by property name, so these names
        // rely on the order of HRCommonBean's constructor parameters; reordering that data class
        // would silently change what each name holds.
        val (_, type, name, count, id, completeCount, unCompleteCount, _, _, goalMethod, evaluateResult) = mList[position]
        if (holder is MyHeaderViewHolder) {
            // Only type 1 or 2 sets the text. Any other value keeps whatever a recycled
            // header showed before.
            when (type) {
                1 -> holder.mTvHead.text = String.format(Locale.getDefault(), "我的班级(学生总数：%d人)", count)
                2 -> holder.mTvHead.text = String.format(Locale.getDefault(), "我的课程(学生总数：%d人)", count)
            }
        } else if (holder is MyViewHolder) {
            // type 1 gets the student icon and any other value gets the class icon; the same type
            // is also passed on when the row is tapped.
            holder.mIvIcon.setImageResource(if (type == 1) R.drawable.student_icon else R.drawable.class_icon)
            holder.mTvName.text = name
            holder.mTvClassNum.text = String.format(Locale.getDefault(), "班级人数：%d人", count)
            holder.mTvCompleteNum.text = String.format(Locale.getDefault(), "已完成：%d人", completeCount)
            holder.mTvUnCompleteNum.text = String.format(Locale.getDefault(), "未完成：%d人", unCompleteCount)
            // 0 shows distance through Utils.convertKmDouble, 1 shows a count and 2 shows a
            // duration through DateUtil; any other goalMethod leaves the text from whatever row
            // this recycled holder showed before.
            when (goalMethod) {
                0 -> holder.mTvAvgDistance.text = String.format("总公里数：%s公里", Utils.convertKmDouble(evaluateResult))
                1 -> holder.mTvAvgDistance.text = String.format("总次数：%d次", evaluateResult)
                2 -> holder.mTvAvgDistance.text = String.format("总锻炼时长：%s", DateUtil.formatDate2HourMinSen(evaluateResult))
            }
            // The listener is set again on every bind so that a recycled view opens the current
            // row, not an older one.
            holder.itemView.setOnClickListener {
                // The cast needs the RecyclerView to be hosted in an Activity context, or it
                // throws ClassCastException; the title joins name and count, so name "A" with
                // count 30 gives "A(学生总人数：30人)".
                IndoorExerciseClassActivity.start(holder.itemView.context as Activity, "$name(学生总人数：${count}人)", id, type, mMid)
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvName: TextView = itemView.findViewById(R.id.tvName)
        val mTvClassNum: TextView = itemView.findViewById(R.id.tvClassNum)
        val mTvCompleteNum: TextView = itemView.findViewById(R.id.tvCompleteNum)
        val mTvUnCompleteNum: TextView = itemView.findViewById(R.id.tvUnCompleteNum)
        val mTvAvgDistance: TextView = itemView.findViewById(R.id.tvAvgDistance)
    }

    inner class MyHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvHead: TextView = itemView.findViewById(R.id.tvHead)
    }

}
