/*
 * Lists the projects of one course, showing each project's name, weight and completion count. cid
 * and gender are fixed at construction. A tap passes them to SingleProjectActivity together with
 * the tapped project's id, name, decimal count, unit and score type. setData swaps in a copy of
 * the list and rebinds every row.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PEProjectInfoBean
import run.xbud.teacher.android.mvp.ui.tools.peclass.SingleProjectActivity

class ProjectInfoFragmentAdapter(private var cid: Int, private var gender: Int): RecyclerView.Adapter<ProjectInfoFragmentAdapter.MyViewHolder>  () {

    private var mList = mutableListOf<PEProjectInfoBean>()

    fun setData(list: List<PEProjectInfoBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.project_info_fragment_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        mList[position].let { bean ->
            holder.tvProjectName.text = bean.projectName
            // weight and finishNum are shown through toString, with no formatting or unit.
            holder.tvWeight.text = bean.weight.toString()
            holder.tvCompleteNum.text = bean.finishNum.toString()
            holder.itemView.setOnClickListener {
                // projectName and unit are forced non-null with !!, so tapping a project that
                // lacks either throws NullPointerException. The item view's context must also be
                // an Activity.
                SingleProjectActivity.start(holder.itemView.context as Activity, cid, gender, bean.projectId, bean.projectName!!, bean.decimalCount, bean.unit!!, bean.scoreType)
            }
        }
    }

    class MyViewHolder(view:View): RecyclerView.ViewHolder(view) {
        var tvProjectName: TextView = view.findViewById(R.id.tvProjectName)
        var tvWeight: TextView = view.findViewById(R.id.tvWeight)
        var tvCompleteNum: TextView = view.findViewById(R.id.tvCompleteNum)
    }
}
