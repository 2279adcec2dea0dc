/*
 * Lists IERecordBean records, one row per student record, in a single row layout. setData replaces
 * the list, addData appends to it and clearData empties it, and all three redraw every row.
 * Binding loads the avatar from iconUrl and sex, formats the start time, and works out a status
 * label and colour from complete and state. Tapping a row opens IndoorExerciseDetailActivity for
 * that record's indoorId.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseDetailActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils

class IndoorExerciseClassAdapter : RecyclerView.Adapter<IndoorExerciseClassAdapter.MyViewHolder>() {

    private val mList = mutableListOf<IERecordBean>()

    fun setData(list: List<IERecordBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<IERecordBean>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.indoor_exercise_list_item, parent, false))

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        // sex is passed along with the URL so the loader can choose by sex, as the same field also
        // drives the gender text below.
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, bean.iconUrl, bean.sex)
        holder.mTvName.text = bean.name
        // startTime goes through DateUtil.formatDate with the pattern yyyy.MM.dd HH:mm, so the
        // result has minute precision.
        holder.mTvExerciseTime.text = String.format("锻炼开始时间：%s", DateUtil.formatDate(bean.startTime, "yyyy.MM.dd HH:mm"))
        // Only sex 0 gives 女; any other value, including unexpected ones, gives 男.
        holder.mTvSexAndCampusId.text = String.format("%s %s", if (bean.sex == 0) "女" else "男", bean.campusId)
        // When complete is true, state 0 gives colorPrimary, 1 gives attendance_status_3 and 2
        // gives colorAccent; any other state leaves the previous label and colour on a recycled
        // holder.
        if (bean.complete) {
            when (bean.state) {
                0 -> {
                    holder.mTvStatus.text = "达标"
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                }
                1 -> {
                    holder.mTvStatus.text = "达标，未打卡"
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.attendance_status_3))
                }
                2 -> {
                    holder.mTvStatus.text = "数据达标，存在异常"
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorAccent))
                }
            }
        } else {
            // When complete is false, every label uses colorAccent, and only state 2 adds the
            // abnormal wording.
            if (bean.state == 2) {
                holder.mTvStatus.text = "未达标，存在异常"
                holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorAccent))
            } else {
                holder.mTvStatus.text = "未达标"
                holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorAccent))
            }
        }
        // The listener is set again on each bind so it captures this row's bean, and the context
        // must be an Activity for the cast to succeed.
        holder.itemView.setOnClickListener {
            IndoorExerciseDetailActivity.start(holder.itemView.context as Activity, bean.indoorId)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvName: TextView = itemView.findViewById(R.id.tvName)
        val mTvExerciseTime: TextView = itemView.findViewById(R.id.tvExerciseTime)
        val mTvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val mTvSexAndCampusId: TextView = itemView.findViewById(R.id.tvSexAndCampusId)

    }
}
