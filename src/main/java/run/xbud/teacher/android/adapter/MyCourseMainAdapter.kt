/*
 * Lists PE courses, one row per PECourseListBean, showing name, class hours, enrolment count and
 * project count. setData replaces the whole list and rebinds every row. onBindViewHolder fills
 * each row and wires three taps that open the course's students, its project info and its teaching
 * plan, all keyed by the bean's cid. Each tap casts the item view's context to Activity, so the
 * list must be shown from an Activity context.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PECourseListBean
import run.xbud.teacher.android.mvp.ui.tools.peclass.ProjectInfoActivity
import run.xbud.teacher.android.mvp.ui.tools.peclass.startSingleCourseStudentActivity
import run.xbud.teacher.android.mvp.ui.tools.peclass.startTeachPlanActivity

class MyCourseMainAdapter: RecyclerView.Adapter<MyCourseMainAdapter.MyViewHolder>() {
    /**
     * Adapter-owned copy of the rows that only setData changes, so the caller can modify its own
     * list afterwards without affecting what is shown.
     */
    private val mList = mutableListOf<PECourseListBean>()

    fun setData(list: List<PECourseListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_course_main_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        mList[position].let { bean ->
            holder.mTvCourseName.text = bean.className
            holder.mTvCourseTime.text = "${bean.classNum}课时"
            holder.mTvCourseNum.text = "选课人数：${bean.userCount}"
            holder.mTvProjectNum.text = "项目数：${bean.projectCount}"
            // Listeners are reassigned on every bind, so a recycled holder always launches for the
            // bean now at its position, not one it showed earlier.
            holder.mTvCourseNum.setOnClickListener {
                startSingleCourseStudentActivity(holder.itemView.context as Activity, bean.cid)
            }
            holder.mTvProjectNum.setOnClickListener {
                ProjectInfoActivity.start(holder.itemView.context as Activity, bean.cid)
            }
            holder.mTvTeachPlan.setOnClickListener {
                startTeachPlanActivity(holder.itemView.context as Activity, bean.classNum, bean.cid)
            }
        }
    }

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val mTvCourseName: TextView = view.findViewById(R.id.tvCourseName)
        val mTvCourseTime: TextView = view.findViewById(R.id.tvCourseTime)
        val mTvCourseNum: TextView = view.findViewById(R.id.tvCourseNum)
        val mTvProjectNum: TextView = view.findViewById(R.id.tvProjectNum)
        val mTvTeachPlan: TextView = view.findViewById(R.id.tvTeachPlan)
    }
}
