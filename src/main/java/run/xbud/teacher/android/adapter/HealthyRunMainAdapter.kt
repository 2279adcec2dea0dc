/*
 * Shows a list of HRCommonBean items as heading rows or detail rows, picked by each bean's own
 * viewType. setData replaces the whole list. getItemViewType reads viewType from that list so
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it from the same
 * position. Tapping a detail row opens HealthyRunClassActivity with the row's name, id and type
 * plus the constructor's mMid.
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
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunClassActivity

/**
 * mMid is never displayed; it is only passed to HealthyRunClassActivity.start when a detail row is
 * tapped.
 */
class HealthyRunMainAdapter(private val mMid: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mList = mutableListOf<HRCommonBean>()

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, then
     * rebinds every row; an empty list leaves no rows.
     */
    fun setData(list: List<HRCommonBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is a header row, 2 a list row
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.healthy_run_list_item, parent, false)
                MyViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.naming_main_head_item, parent, false)
                MyHeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.naming_main_head_item, parent, false)
                MyHeaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This item's viewType chose the holder, so the holder checks below line up with the item.
        val item = mList[position]
        if (holder is MyHeaderViewHolder) {
            // Type 1 titles the section as classes and type 2 as courses, each with totalCount;
            // e.g. type 1 with totalCount 40 gives 我的班级(学生总数：40人).
            when (item.type) {
                1 -> {
                    val text = String.format(Locale.getDefault(), "我的班级(学生总数：%d人)", item.totalCount)
                    holder.mTvHead.text = text
                }
                2 -> {
                    val text = String.format(Locale.getDefault(), "我的课程(学生总数：%d人)", item.totalCount)
                    holder.mTvHead.text = text
                }
            }
        } else if (holder is MyViewHolder) {
            // Type 1 gets the student icon; every other type gets the class icon.
            holder.mIvIcon.setImageResource(if (item.type == 1) R.drawable.student_icon else R.drawable.class_icon)
            holder.mTvName.text = item.name
            val classStudentNumText = String.format(Locale.getDefault(), "班级人数：%d人", item.totalCount)
            holder.mTvClassNum.text = classStudentNumText
            val completeStudentNumText = String.format(Locale.getDefault(), "已完成：%d人", item.completeNum)
            holder.mTvCompleteNum.text = completeStudentNumText
            val unCompleteStudentNumText = String.format(Locale.getDefault(), "未完成：%d人", item.unCompleteNum)
            holder.mTvUnCompleteNum.text = unCompleteStudentNumText
            // goal method 0 counts total kilometers, 1 counts total runs
            when (item.goalMethod) {
                0 -> {
                    // %s prints totalDistance in its string form, e.g. 12.5 gives 总公里数：12.5公里.
                    val totalKilometersText = String.format("总公里数：%s公里", item.totalDistance)
                    holder.mTvAvgDistance.text = totalKilometersText
                }
                1 -> {
                    val totalGradeText = String.format("总次数：%d次", item.totalGradeCount)
                    holder.mTvAvgDistance.text = totalGradeText
                }
            }
            // The handler is set again on each bind so it uses the item now at this position; the
            // cast requires the row's context to be an Activity.
            holder.itemView.clickWithTrigger {
                HealthyRunClassActivity.start(holder.itemView.context as Activity, item.name, item.id, item.type, mMid)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up the detail-row views once when the holder is created; mTvAvgDistance shows either
     * the total distance or the total run count.
     */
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
