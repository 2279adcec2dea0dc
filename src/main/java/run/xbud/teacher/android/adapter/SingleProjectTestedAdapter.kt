/*
 * Shows the students who have taken a single test item, with avatar, gender label, student id,
 * level and score. setData replaces the list and redraws all rows, and the adapter sets no click
 * handling on the rows.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.utils.ImageLoadUtils

/**
 * @Description: 体育考试-单项考试-已考列表
 */

class SingleProjectTestedAdapter :
    RecyclerView.Adapter<SingleProjectTestedAdapter.MyViewHolder>() {

    private var mList: MutableList<PESingleProjectListBean> = mutableListOf()

    fun setData(list: MutableList<PESingleProjectListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.single_project_tested_item,
            parent,
            false
        )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        holder.mTvName.text = bean.name
        // Gender 0 shows the female label and any other value the male label; the same value is
        // passed to loadStudentAvatar below.
        val sex = if (bean.gender == 0) "女" else "男"
        holder.mTvCampusId.text = "$sex  ${bean.stuId}"
        holder.mTvLevel.text = bean.level
        // Only the exact level text 不及格 turns red, and every other level uses the main text color.
        // Because the color is set on every bind, a recycled row never keeps an earlier red.
        holder.mTvLevel.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (bean.level == "不及格") R.color.red else R.color.text_color_major
            )
        )
        // The score is printed by string interpolation followed by 分, and no special value is
        // checked here.
        holder.mTvScore.text = "${bean.score}分"
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, bean.icon, bean.gender)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mIvIcon: ImageView = view.findViewById(R.id.ivIcon)
        var mTvName: TextView = view.findViewById(R.id.tvName)
        var mTvCampusId: TextView = view.findViewById(R.id.tvCampusId)
        var mTvLevel: TextView = view.findViewById(R.id.tvLevel)
        var mTvScore: TextView = view.findViewById(R.id.tvScore)

    }
}
