/*
 * Shows a list of indoor exercise records, one row per record, with the student's avatar, name,
 * gender and campus id, the formatted start time and a colored status label. Tapping a row opens
 * the detail screen for that record's indoorId. setData replaces the whole list and addData
 * appends to it, and both redraw every row through notifyDataSetChanged.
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

class IndoorExerciseRecordAdapter : RecyclerView.Adapter<IndoorExerciseRecordAdapter.MyViewHolder>() {

    /**
     * Owned by the adapter: addAll copies the caller's elements in, so later changes to the
     * caller's list stay hidden until setData or addData runs again.
     */
    private val mList = ArrayList<IERecordBean>()

    fun setData(list: List<IERecordBean>) {
        this.mList.clear()
        this.mList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Appends without clearing or removing duplicates, so passing a record that is already shown
     * makes it appear twice.
     */
    fun addData(list: List<IERecordBean>) {
        this.mList.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.indoor_exercise_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        // The avatar is loaded with the record's sex as well as its icon URL.
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, bean.iconUrl,
                bean.sex)
        holder.mTvName.text = bean.name
        // The start time is rendered with the pattern yyyy.MM.dd HH:mm after the fixed label
        // prefix.
        holder.mTvExerciseTime.text = String.format("锻炼开始时间：%s", DateUtil.formatDate(bean.startTime, "yyyy.MM.dd HH:mm"))
        // Only sex == 0 picks the first gender label; any other value, including an unexpected
        // one, picks the second.
        holder.mTvSexAndCampusId.text = String.format("%s %s",
                if (bean.sex == 0) "女" else "男",
                bean.campusId)
        // The label depends first on complete and then on state: a complete record with state 0 is
        // green, with 1 uses the attendance color and with 2 is red. An incomplete record with
        // state 2 gets the abnormal label, and any other incomplete record gets the plain unmet
        // label, both in red.
        when {
            bean.complete -> {
                when (bean.state) {
                    0 -> {
                        holder.mTvStatus.text = "达标"
                        holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.sport_green))
                    }
                    1 -> {
                        holder.mTvStatus.text = "达标，未打卡"
                        holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.attendance_status_3))
                    }
                    2 -> {
                        holder.mTvStatus.text = "数据达标，存在异常"
                        holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_1))
                    }
                }
            }
            bean.state == 2 -> {
                holder.mTvStatus.text = "未达标，存在异常"
                holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_1))
            }
            else -> {
                holder.mTvStatus.text = "未达标"
                holder.mTvStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_1))
            }
        }
        // A new listener is set on every bind, so the click always uses the bean currently bound
        // to this holder. The cast requires the row's context to be an Activity.
        holder.itemView.setOnClickListener {
            IndoorExerciseDetailActivity.start(holder.itemView.context as Activity, bean.indoorId)
        }
    }


    /**
     * Views are looked up once when the holder is created, so binding only assigns values.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvName: TextView = itemView.findViewById(R.id.tvName)
        val mTvExerciseTime: TextView = itemView.findViewById(R.id.tvExerciseTime)
        val mTvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val mTvSexAndCampusId: TextView = itemView.findViewById(R.id.tvSexAndCampusId)
    }
}
