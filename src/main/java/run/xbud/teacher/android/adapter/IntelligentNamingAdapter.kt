/*
 * Shows a list of students, each with an avatar, name and gender in one text, and campus id, with
 * a divider under every row except the last. setData replaces the list and redraws all rows.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.naming.IntelligentNamingBean
import run.xbud.teacher.android.utils.ImageLoadUtils

class IntelligentNamingAdapter : RecyclerView.Adapter<IntelligentNamingAdapter.MyViewHolder>() {

    private val mList = ArrayList<IntelligentNamingBean>()

    fun setData(list: List<IntelligentNamingBean>) {
        this.mList.clear()
        this.mList.addAll(list)
        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.intelligent_naming_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Destructuring uses the bean's component functions in their declared order, so reordering
        // IntelligentNamingBean's properties would silently swap these values.
        val (campusId, icon, name, sex) = mList[position]

        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, icon, sex)
        // Five spaces separate the name from the gender label; only sex == 0 selects the first
        // label.
        holder.mTvNameAndSex.text = StringBuilder().append(name).append("     ").append(if (sex == 0) "女" else "男").toString()
        holder.mTvCampusId.text = campusId
        // Both branches are set so a recycled holder is reset; for example, with 5 students only
        // position 4 hides its divider.
        holder.mLine.visibility = if (position == mList.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val mTvNameAndSex: TextView = itemView.findViewById(R.id.tvNameAndSex)
        val mTvCampusId: TextView = itemView.findViewById(R.id.tvCampusId)
        val mLine: View = itemView.findViewById(R.id.line)
    }
}
