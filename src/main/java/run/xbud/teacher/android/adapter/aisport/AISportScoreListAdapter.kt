/*
 * Shows each student's avatar, name, gender and campus id beside a valid/goal progress figure, and
 * opens a Flutter detail page for the tapped student. setData replaces the list and sets the unit
 * flag and goalId, addData appends a further page with a range insert, and clearData empties the
 * list. Every bind goes through ViewHolder.onBind, which reads countOnly and goalId from the
 * enclosing adapter.
 */
package run.xbud.teacher.android.adapter.aisport

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.aisport.AISPortScoreListBean
import run.xbud.teacher.android.mvp.ui.startFlutterActivity
import run.xbud.teacher.android.utils.ImageLoadUtils

/*
 * Student list with progress against the goal, counted in times or days
 */
class AISportScoreListAdapter : RecyclerView.Adapter<AISportScoreListAdapter.ViewHolder>() {
    private val mList = ArrayList<AISPortScoreListBean>()

    // 1: progress counted in times, otherwise in days
    private var countOnly = 0
    /**
     * Stays -1 until setData runs; it is read when a row is tapped, so a later setData also
     * changes the route of rows already on screen.
     */
    internal var goalId = -1

    fun setData(list: List<AISPortScoreListBean>, countOnly: Int, goalId: Int) {
        this.countOnly = countOnly
        mList.clear()
        mList.addAll(list)
        this.goalId = goalId
        notifyDataSetChanged()
    }

    /**
     * Announces only the new range after the existing rows: with 20 rows and 10 new beans,
     * positions 20 to 29 are reported inserted. countOnly and goalId keep the values from setData.
     */
    fun addData(list: List<AISPortScoreListBean>) {
        val lastIndex: Int = mList.size
        mList.addAll(list)
        notifyItemRangeInserted(lastIndex, list.size)
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position]
        holder.onBind(bean)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private var mTvName: TextView = itemView.findViewById(R.id.tvName)
        private var mTvCampusId: TextView = itemView.findViewById(R.id.tvCampusId)

        private val mTvCurrentDis: TextView = itemView.findViewById(R.id.tvDistance)
        private val mTvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val mIvComplete: ImageView = itemView.findViewById(R.id.ivComplete)


        fun onBind(bean: AISPortScoreListBean) {

            ImageLoadUtils.newInstance().loadStudentAvatar(mIvIcon, bean.iconUrl, bean.sex)
            mTvName.text = bean.studentName
            // Any sex value other than 1 is shown as 女; the campus id follows after three spaces.
            mTvCampusId.text = (if (bean.sex == 1) "男" else "女") + "   " + bean.campusId

            mTvCurrentDis.visibility = View.GONE
            mTvStatus.visibility = View.VISIBLE
            // The colour here and the check icon below use the same test, valid at least goal, so
            // they flip together: valid 5, goal 5 is highlighted and checked, while valid 4, goal
            // 5 is neither.
            mTvStatus.setTextColor(ContextCompat.getColor(itemView.context ,  if (bean.goal<=bean.valid) R.color.colorPrimary else R.color.text_color_major))
            // For example, valid 3 and goal 5 read 3/5次 when countOnly is 1 and 3/5天 otherwise.
            mTvStatus.text = if (countOnly == 1) {
                "${bean.valid}/${bean.goal}次"
            } else {
                "${bean.valid}/${bean.goal}天"
            }
            mIvComplete.visibility =
                if (bean.valid >= bean.goal) View.VISIBLE else View.GONE

            itemView.clickWithTrigger {
                // The route carries goalId, the student's uid, and sex under the name gender.
                val route = "/aiScoreDetail?goalId=$goalId&uid=${bean.uid}&gender=${bean.sex}"
                startFlutterActivity(itemView.context as Activity, route)
            }
        }

    }
}
