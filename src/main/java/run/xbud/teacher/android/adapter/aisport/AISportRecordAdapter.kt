/*
 * RecyclerView adapter for AI sport records shown in class_info_list_item rows. Tapping a row
 * opens AISportRecordDetailActivity with the record id, the student uid and the sid given to
 * setData. setData replaces both the list and the sid, addData appends a page and announces a
 * range insert, and clearData empties the list. updateItem changes one record's status in place so
 * that only its row rebinds.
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
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordBean
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportRecordDetailActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils

/*
 * AI运动记录列表，status 1 为成绩异常；点击进入记录详情
 */
class AISportRecordAdapter : RecyclerView.Adapter<AISportRecordAdapter.ViewHolder>() {
    private val mList = ArrayList<AISportRecordBean>()
    /**
     * Only setData sets this. addData keeps the previous value, so appended rows open details with
     * the sid from the last setData, or 0 before any call.
     */
    private var mSid = 0

    fun setData(list: List<AISportRecordBean>, sid: Int) {
        mSid = sid
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<AISportRecordBean>) {
        // The old size is read before appending: with 20 rows and 10 new ones, rows 20 to 29 are
        // announced as inserted.
        val lastIndex: Int = mList.size
        mList.addAll(list)
        notifyItemRangeInserted(lastIndex, list.size)
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun updateItem(recordId: Int, status: Int) {
        // Only the first record with a matching recordId is updated, and an unknown id changes
        // nothing.
        val index = mList.indexOfFirst { it.recordId == recordId }
        if (index >= 0) {
            // This changes the bean object itself, so any other list that holds the same bean sees
            // the new status as well.
            mList[index].status = status
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val mTvName: TextView = itemView.findViewById(R.id.tvName)
        private val mTvCampusId: TextView = itemView.findViewById(R.id.tvCampusId)
        private val mTvInfo: TextView = itemView.findViewById(R.id.tvDistance)
        private val mTvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val mIvComplete: ImageView = itemView.findViewById(R.id.ivComplete)

        fun onBind(bean: AISportRecordBean) {
            ImageLoadUtils.newInstance().loadStudentAvatar(mIvIcon, bean.avatarUrl, bean.gender)
            mTvName.text = bean.name
            // A gender of 1 shows 男 and every other value shows 女, which is the reverse of the
            // default in HealthyRunClassAdapter.
            mTvCampusId.text = (if (bean.gender == 1) "男" else "女") + "   " + bean.campusId
            // Visibilities are set on every bind so that a reused row never keeps the state of a
            // record it showed earlier.
            mTvInfo.visibility = View.VISIBLE
            mTvInfo.text = "${bean.projectName} ${bean.actions}个 ${DateUtil.formatDate(bean.createdTime, "HH:mm")}"
            mTvStatus.visibility = View.VISIBLE
            // Status 1 is drawn in colorAccent with the fixed label, and any other status shows
            // levelStr in colorPrimary.
            mTvStatus.setTextColor(ContextCompat.getColor(itemView.context, if (bean.status == 1) R.color.colorAccent else R.color.colorPrimary))
            mTvStatus.text = if (bean.status == 1) "成绩异常" else bean.levelStr
            // This row type has no use for the completion icon from the shared layout.
            mIvComplete.visibility = View.GONE
            // The lambda captures this bind's bean, so it is set on every bind for a reused holder
            // to open the record it now shows.
            itemView.clickWithTrigger {
                AISportRecordDetailActivity.start(itemView.context as Activity, bean.recordId, bean.uid, mSid)
            }
        }
    }
}
