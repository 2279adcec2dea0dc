/*
 * Feeds a RecyclerView with a mixed list of header rows and entry rows, and each bean chooses its
 * own layout through its viewType field. setData swaps in the whole list and the sid value, then
 * triggers a full rebind. getItemViewType and onCreateViewHolder pick a holder, and
 * onBindViewHolder fills it according to the holder's class and the bean's type. Tapping an entry
 * row opens AISportRecordListActivity with that row's name, id and type plus the sid last given to
 * setData.
 */
package run.xbud.teacher.android.adapter.aisport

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
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportRecordListActivity

/*
 * 智慧体育---我的班级/我的课程
 */
class AISportMainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Changed only by setData; the caller's list object is not kept, its elements are added here
     * after a clear.
     */
    private val mList = mutableListOf<HRCommonBean>()

    /**
     * Written by setData but read inside the click lambda when a row is tapped, not when it is
     * bound, so rows bound earlier still send the latest sid.
     */
    internal var sid = 0

    fun setData(list: List<HRCommonBean>, sid: Int) {
        this.sid = sid
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 1 or 2 falls back to the header layout. Binding dispatches on
        // the holder class, so such a row (for example viewType 0) is filled as a header.
        return when (viewType) {
            1 -> {
                MyHeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.naming_main_head_item, parent, false)
                )
            }

            2 -> {
                MyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.healthy_run_list_item, parent, false)
                )
            }

            else -> {//默认是标题
                MyHeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.naming_main_head_item, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Destructuring is positional over HRCommonBean's component functions: the second, third,
        // fourth, fifth and ninth become type, name, num, id and total, so reordering the bean's
        // properties silently changes what is displayed.
        val (_, type, name, num, id, _, _, _, total) = mList[position]
        if (holder is MyHeaderViewHolder) {
            // type 1: class, type 2: course
            when (type) {
                1 -> {
                    holder.mTvHead.text = String.format(
                        Locale.getDefault(),
                        "我的班级(学生总数：%d人)",
                        num
                    )
                }

                // A header bean whose type is neither 1 nor 2 gets no text set here.
                2 -> {
                    holder.mTvHead.text = String.format(
                        Locale.getDefault(),
                        "我的课程(学生总数：%d人)",
                        num
                    )
                }

                else -> {
                }
            }
        } else if (holder is MyViewHolder) {
            // Type 1 gets the student icon; every other type, including 2, gets the class icon.
            holder.mIvIcon.setImageResource(if (type == 1) R.drawable.student_icon else R.drawable.class_icon)
            holder.mTvName.text = name
            holder.mTvClassNum.text = String.format(Locale.getDefault(), "班级人数：%d人", num)
            // The shared list-item layout's completed and uncompleted counters are hidden, and the
            // distance field is reused for the training count, e.g. total 12 reads 训练的总次数：12次.
            holder.mTvCompleteNum.visibility = View.GONE
            holder.mTvUnCompleteNum.visibility = View.GONE
            holder.mTvAvgDistance.text = String.format("训练的总次数：%d次", total)

            // The lambda captures this bind's name, id and type, so the opened screen matches the
            // bean at this position.
            holder.itemView.clickWithTrigger {
            AISportRecordListActivity.start(holder.itemView.context as Activity,name,id, type,sid)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvHead: TextView = itemView.findViewById(R.id.tvHead)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvName: TextView = itemView.findViewById(R.id.tvName)
        val mTvClassNum: TextView = itemView.findViewById(R.id.tvClassNum)
        val mTvCompleteNum: TextView = itemView.findViewById(R.id.tvCompleteNum)
        val mTvUnCompleteNum: TextView = itemView.findViewById(R.id.tvUnCompleteNum)
        val mTvAvgDistance: TextView = itemView.findViewById(R.id.tvAvgDistance)
    }
}
