/*
 * RecyclerView adapter that shows run records in appeal_manage_list_item rows and opens
 * CheckRunDetailActivity for the tapped record. The caller replaces the whole list through setData
 * or empties it through clearData, and both redraw every row. Each bind shows the avatar, name,
 * distance, time, sex, campus id and a status label. The mMid and mType given at construction are
 * passed unchanged to every detail launch.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.healthyrun.HRAppealManageBean
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.CheckRunDetailActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils

/**
 * 班级/课程某日跑步记录，点击进入跑步详情
 */
class HealthyRunClassAdapter(private val mMid: Int, private val mType: Int) : RecyclerView.Adapter<HealthyRunClassAdapter.MyViewHolder>() {
    /**
     * This is the adapter's own list: setData copies the caller's items in, so later changes to
     * the caller's list show only after another setData.
     */
    private val mList: MutableList<HRAppealManageBean> = ArrayList()

    fun setData(list: MutableList<HRAppealManageBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appeal_manage_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, bean.icon, bean.sex)
        holder.mTvName.text = bean.name
        holder.mTvDistance.text = String.format("%s公里", bean.distance)
        holder.mTvAppealTime.text = String.format("跑步时间：%s", DateUtil.formatDate(bean.appealTime, "yyyy.MM.dd HH:mm"))
        // A sex of 0 shows 女, and any other value, including an unknown code, shows 男.
        holder.mTvSexAndCampusId.text = "${if (bean.sex == 0) "女" else "男"}   ${bean.campusId}"
        // The branch order matters: status 1 or 2 wins over complete, so an abnormal or cheating
        // record shows that label even when complete is true.
        holder.mTvAbnormalReason.text = when {
            bean.status == 1 -> "成绩异常"
            bean.status == 2 -> "成绩作弊"
            bean.complete -> "跑步已完成"
            else -> "跑步未完成"
        }
        holder.itemView.setOnClickListener {
            // The item view's context must be an Activity for this cast to succeed.
            CheckRunDetailActivity.start(holder.itemView.context as Activity, bean.rrid, mMid, mType)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvName: TextView = itemView.findViewById(R.id.tvName)
        val mTvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        val mTvAppealTime: TextView = itemView.findViewById(R.id.tvAppealTime)
        val mTvSexAndCampusId: TextView = itemView.findViewById(R.id.tvSexAndCampusId)
        val mTvAbnormalReason: TextView = itemView.findViewById(R.id.tvAbnormalReason)
    }
}
