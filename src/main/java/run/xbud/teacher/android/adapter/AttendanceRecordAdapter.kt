/*
 * Shows attendance records as RecyclerView rows, each with a date, place name, first time window,
 * valid duration and a normal or abnormal state. Callers replace or extend the list with setItems
 * and addItems, insert one record with addItem, and mark or drop a record by recordId with
 * notifyItem and removeItem. mItems is the only data source, and each change to it is followed by
 * the matching notify call so the rows stay aligned with the list.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.utils.DateUtil

class AttendanceRecordAdapter : RecyclerView.Adapter<AttendanceRecordAdapter.ViewHolder>() {

    private val mItems = mutableListOf<AttendanceRecordBean>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setItems(items: List<AttendanceRecordBean>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<AttendanceRecordBean>) {
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    fun addItem(bean: AttendanceRecordBean) {
        // Any record added here is shown as normal, whatever status it arrived with.
        bean.status = 1
        // Insert before the first record with an earlier sign-in time
        var position = mItems.size
        // This assumes the list is ordered by descending signinTime. For example, with times 300,
        // 200, 100 and a new record at 250, the loop stops at index 1. If no record is earlier,
        // position stays at size and the new record goes to the end.
        for ((index, attendanceRecordBean) in mItems.withIndex()) {
            if (bean.signinTime > attendanceRecordBean.signinTime) {
                position = index
                break
            }
        }
        mItems.add(position, bean)
        notifyItemInserted(position)
    }

    fun notifyItem(bean: AttendanceRecordBean) {
        // -1 means no record matched, and then neither the list nor the view is touched.
        var position = -1
        for ((index, attendanceRecordBean) in mItems.withIndex()) {
            if (attendanceRecordBean.recordId == bean.recordId) {
                position = index
                break
            }
        }
        if (position > -1) {
            // Only the stored item's status changes; the other fields of the argument are ignored.
            mItems[position].status = 1
            notifyItemChanged(position)
        }
    }

    fun removeItem(bean: AttendanceRecordBean) {
        var position = -1
        // Only the first record with a matching recordId is removed.
        for ((index, attendanceRecordBean) in mItems.withIndex()) {
            if (attendanceRecordBean.recordId == bean.recordId) {
                position = index
                break
            }
        }
        if (position > -1) {
            mItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attendance_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mItems[position]
        holder.tvAttendanceTime.text = DateUtil.formatDate(bean.signinTime, "yyyy.MM.dd")
        holder.mAddress.text = bean.name

        var fragments = bean.fragments
        // Both branches set the text, so a recycled row never keeps the previous record's time
        // window.
        if (fragments.isNotEmpty()) {
            // Only the first fragment's start and end times are shown.
            var signTime = DateUtil.formatDate(fragments[0].startTime, "HH:mm") + "~" + DateUtil.formatDate(fragments[0].endTime, "HH:mm")
            holder.tvSignTime.text = signTime
        } else {
            holder.tvSignTime.text = ""
        }

        // validTime is split as minutes into hours and a remainder. For an integer 135, this gives
        // "(2小时15分钟)".
        var validTime = "(" + bean.validTime / 60 + "小时" + bean.validTime % 60 + "分钟" + ")"
        holder.tvValidTime.text = validTime

        if (bean.status == 1) {
            holder.tvState.text = "正常"
            holder.tvState.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.sport_green))
            // Each branch sets the button's visibility because row views are reused between
            // records.
            holder.btnStateUpdate.visibility = View.GONE
        } else {
            holder.tvState.text = "异常"
            holder.tvState.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red_1))
            holder.btnStateUpdate.visibility = View.VISIBLE
            // The listener is read at click time, so one set after binding still gets the click.
            // With no listener set, the click does nothing.
            holder.btnStateUpdate.setOnClickListener {
                onItemClickListener?.onUpdateClick(bean)
            }
        }

        // The divider is hidden only on the last row.
        holder.mLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount() = mItems.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvAttendanceTime: TextView = itemView.findViewById(R.id.tvAttendanceTime)
        internal val tvValidTime: TextView = itemView.findViewById(R.id.tvValidTime)
        internal val tvState: TextView = itemView.findViewById(R.id.tvState)
        internal val tvSignTime: TextView = itemView.findViewById(R.id.tvSignTime)
        internal val btnStateUpdate: Button = itemView.findViewById(R.id.btnStateUpdate)
        internal val mLine: View = itemView.findViewById(R.id.line)
        internal val mAddress: TextView = itemView.findViewById(R.id.tvAddress)
    }

    interface OnItemClickListener {
        fun onUpdateClick(bean: AttendanceRecordBean)
    }
}
