/*
 * Lists semester targets grouped by campus: each row has a header with the campus name and an
 * arrow, plus a nested RecyclerView that shows the campus's goalList through
 * SemesterTargetDetailAdapter. Tapping a header flips the bean's isExpand flag and reapplies the
 * layout through showCampusExpand. Because the flag is stored on the bean rather than on the
 * holder, the expanded state survives rebinding and recycling.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.SemesterTargetBean
import run.xbud.teacher.android.utils.ToastUtil

class IndoorExerciseTargetAdapter : RecyclerView.Adapter<IndoorExerciseTargetAdapter.MyViewHolder>() {

    /**
     * Holds references to the caller's beans, so toggling isExpand changes those same objects.
     */
    private val mList = ArrayList<SemesterTargetBean>()

    fun setData(list: List<SemesterTargetBean>) {
        this.mList.clear()
        this.mList.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.semester_target_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        holder.mTvCampus.text = bean.campusName
        // A bound holder takes the row's own expanded state, as the click below sets it.
        showExpand(holder, bean, position)
        // A fresh layout manager and child adapter are created on every bind, so a recycled holder
        // never keeps goal rows from the campus it showed before. A null or empty goalList leaves
        // the new adapter with no rows.
        holder.mRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
        val adapter = SemesterTargetDetailAdapter()
        holder.mRecyclerView.adapter = adapter
        if (bean.goalList != null && bean.goalList!!.isNotEmpty()) {
            adapter.setData(bean.goalList!!)
        }
        // A null goalList only shows a toast and leaves the flag unchanged. An empty but non-null
        // list still toggles the row.
        holder.mLlHead.setOnClickListener {
            val goalList = bean.goalList
            if (goalList == null) {
                ToastUtil.show("暂无目标")
                return@setOnClickListener
            }
            bean.isExpand = !bean.isExpand
            showExpand(holder, bean, position)
        }
    }

    /**
     * The last-row flag is position == mList.size - 1; for example, with 3 campuses only position
     * 2 passes true.
     */
    private fun showExpand(holder: MyViewHolder, bean: SemesterTargetBean, position: Int) {
        showCampusExpand(holder.itemView, holder.mLine, holder.mRecyclerView, holder.mIvArrow, bean.isExpand, position == mList.size - 1)
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLlHead: LinearLayout = itemView.findViewById(R.id.llHead)
        val mTvCampus: TextView = itemView.findViewById(R.id.tvCampusName)
        val mIvArrow: ImageView = itemView.findViewById(R.id.ivArrow)
        val mLine: View = itemView.findViewById(R.id.line)
        val mRecyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    }
}
