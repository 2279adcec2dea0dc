/*
 * Feeds a RecyclerView with appeal entries. setData either replaces the list or appends a page to
 * it. Each row shows the avatar, name, distance, appeal time and sex with campus ID. Tapping a row
 * opens CheckRunDetailActivity with the entry's rrid, the adapter's mMid and mode 2.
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
 * mMid is passed unchanged to the detail screen on every row tap.
 */
class AppealManageAdapter(private val mMid: Int) : RecyclerView.Adapter<AppealManageAdapter.MyViewHolder>() {
    private val mList: MutableList<HRAppealManageBean> = ArrayList()
    /**
     * isFirst true clears the old rows for a first page or refresh; false appends the next page.
     * Either way every row is rebound.
     */
    fun setData(list: List<HRAppealManageBean>, isFirst: Boolean) {
        if (isFirst) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appeal_manage_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Positional destructuring follows the bean's component order, so reordering its
        // properties would silently swap these values.
        val (appealTime, campusId, distance, icon, name, rrid, sex) = mList[position]
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, icon, sex)
        holder.mTvName.text = name
        // A distance of 3.2, for example, shows as "3.2公里".
        holder.mTvDistance.text = String.format("%s公里", distance)
        holder.mTvAppealTime.text = String.format("申诉时间：%s", DateUtil.formatDate(appealTime, "yyyy.MM.dd HH:mm"))
        // sex 0 shows 女; any other value shows 男.
        holder.mTvSexAndCampusId.text = "${if (sex == 0) "女" else "男"}   $campusId"
        holder.mTvAbnormalReason.text = "待审核"
        holder.itemView.setOnClickListener {
            // The cast requires the list to be hosted with an Activity context; any other context
            // throws ClassCastException.
            CheckRunDetailActivity.start(holder.itemView.context as Activity, rrid, mMid, 2)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView
        val mTvName: TextView
        val mTvDistance: TextView
        val mTvAppealTime: TextView
        val mTvSexAndCampusId: TextView
        val mTvAbnormalReason: TextView

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        init {
            mIvIcon = itemView.findViewById(R.id.ivIcon)
            mTvName = itemView.findViewById(R.id.tvName)
            mTvDistance = itemView.findViewById(R.id.tvDistance)
            mTvAppealTime = itemView.findViewById(R.id.tvAppealTime)
            mTvSexAndCampusId = itemView.findViewById(R.id.tvSexAndCampusId)
            mTvAbnormalReason = itemView.findViewById(R.id.tvAbnormalReason)
        }
    }

}
