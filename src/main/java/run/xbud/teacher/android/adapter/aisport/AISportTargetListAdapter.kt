/*
 * Shows AISportTargetBean entries in a RecyclerView, where each bean's viewType picks the row: 1
 * gives a title row, 2 gives a target row with a name, optional grades and a separator line.
 * setData replaces the whole list. changeCurrentBean swaps only the entry at position 1. Taps on
 * target rows pass through clickWithTrigger to the listener given to the constructor.
 */
package run.xbud.teacher.android.adapter.aisport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.utils.replaceGrades

class AISportTargetListAdapter(
    private var mOnItemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mList: MutableList<AISportTargetBean> = ArrayList()

    fun changeCurrentBean(bean: AISportTargetBean) {
        // Assumes the list already holds at least two entries. Only index 1 is overwritten and
        // redrawn.
        mList[1] = bean
        notifyItemChanged(1)
    }

    fun setData(list: List<AISportTargetBean>) {
        // The list passed in is copied into the adapter's own list, so later changes to the
        // caller's list are not seen until setData is called again.
        this.mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any viewType other than 2, including unknown values, falls back to the title layout.
            1 -> MyHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.semester_title_layout,
                parent,
                false))
            2 -> MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_target_list_item,
                parent,
                false))
            else -> MyHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.semester_title_layout,
                parent,
                false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mList[position]
        if (holder is MyHeaderViewHolder) {
            // bean.viewType=1是标题
            holder.txtTitle.text = bean.goalName
        } else if (holder is MyViewHolder) {
            // The separator shows only when the row above is also a target row (type 2), so the
            // first target under a title has no line. A target row at position 0 would have no row
            // above it to read.
            val viewType = mList[position - 1].viewType
            val isShowLine = viewType == 2
            holder.apply {
                tvName.text = bean.goalName
                tvGrades.text = bean.grades?.replaceGrades()
                // Grades are hidden when null or empty.
                tvGrades.visibility = if (bean.grades.isNullOrEmpty()) View.GONE else View.VISIBLE
                mLine.visibility = if (isShowLine) View.VISIBLE else View.GONE
                // The listener is set again on every bind, so a tap reports the bean bound at that
                // moment.
                itemView.clickWithTrigger {
                    mOnItemClickListener?.onItemClickListener(bean)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The bean's own viewType is returned unchanged and chooses the holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType
    }


    private class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvGrades: TextView = itemView.findViewById(R.id.tvGrades)
        val mLine = itemView.findViewById<View>(R.id.current_line)!!
    }


    private class MyHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClickListener(bean: AISportTargetBean)
    }
}
