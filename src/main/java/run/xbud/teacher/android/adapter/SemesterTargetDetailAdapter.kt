/*
 * Lists goal entries as pairs of key and value text in a RecyclerView. setData replaces the whole
 * list and redraws every row. onBindViewHolder copies goalKey and goalValue from the bean at that
 * position into the two TextViews that the holder looks up once when it is created.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.GoalListBean

class SemesterTargetDetailAdapter : RecyclerView.Adapter<SemesterTargetDetailAdapter.MyViewHolder>() {

    private val mList = mutableListOf<GoalListBean>()

    fun setData(list: List<GoalListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.semester_target_detail_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        holder.mTvKey.text = bean.goalKey
        holder.mTvValue.text = bean.goalValue

    }

    /**
     * The views are found once per holder, so rebinding while scrolling only sets text.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvKey: TextView = itemView.findViewById(R.id.tvKey)
        val mTvValue: TextView = itemView.findViewById(R.id.tvValue)
    }
}
