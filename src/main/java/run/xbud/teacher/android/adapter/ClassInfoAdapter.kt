/*
 * Shows a list of ClassInfoBean student rows in a RecyclerView, picking one of four row layouts
 * from each bean's own viewType field. Callers load rows through the setData and addData overloads
 * and switch row states with changeEditState and changeItemAddState. These methods write viewType
 * on the beans themselves and then notify the adapter, so getItemViewType and onCreateViewHolder
 * rebuild the matching holder. mGoalMethod is set only by the three-argument setData and is read
 * by every NormalViewHolder bind to choose which progress counters and icons appear. Clicks go to
 * the optional listener with the bean and the row's current adapter position.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.Utils

/**
 * When onItemClickListener is null, rows still bind but taps and button clicks do nothing.
 */
class ClassInfoAdapter(private val onItemClickListener: OnItemClickListener?)
  : RecyclerView.Adapter<ClassInfoAdapter.BaseViewHolder>() {

    /**
     * Holds the caller's bean objects themselves, so viewType changes made here are also visible
     * to the caller.
     */
    private val mList = ArrayList<ClassInfoBean>()
    /**
     * Stays 0 until the three-argument setData runs. With 0, every when in NormalViewHolder takes
     * its else branch.
     */
    private var mGoalMethod = 0

    companion object {
        const val VIEW_TYPE_NORMAL = 1 //学生item
        const val VIEW_TYPE_ADD = 2
        const val VIEW_TYPE_ADDED = 3
        const val VIEW_TYPE_OTHER = 4  //非本班同学
    }


    fun setData(list: List<ClassInfoBean>, isEdit: Boolean, goalMethod: Int) {
        mGoalMethod = goalMethod
        // map is used only for its side effect of setting viewType on each incoming bean before
        // they are copied in. The returned list is discarded.
        if (isEdit) list.map { it.viewType = VIEW_TYPE_ADDED }
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Leaves mGoalMethod at its last value, so normal rows keep the previous goal layout.
     */
    fun setData(list: List<ClassInfoBean>, isEdit: Boolean) {
        if (isEdit) list.map { it.viewType = VIEW_TYPE_ADDED }
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setData(list: List<ClassInfoBean>) {
        setData(list, false)
    }

    fun addData(list: List<ClassInfoBean>, isEdit: Boolean) {
        // Read before addAll so the insert notification starts at the first new row. For example,
        // 10 existing rows plus 5 new ones notifies 5 rows starting at index 10.
        val originalPosition = mList.size
        if (isEdit) list.map { it.viewType = VIEW_TYPE_ADDED }
        mList.addAll(list)
        notifyItemRangeInserted(originalPosition, list.size)
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun changeEditState(isEdit: Boolean) {
        // Turning edit off sets every row to NORMAL, including rows that were ADD or OTHER.
        mList.map { it.viewType = if (isEdit) VIEW_TYPE_ADDED else VIEW_TYPE_NORMAL }
        notifyDataSetChanged()
    }

    fun changeItemAddState(isAdded: Boolean, position: Int) {

        // position must be a valid index into mList, or the lookup throws.
        val item = mList[position]
        item.viewType = if (isAdded) VIEW_TYPE_ADDED else VIEW_TYPE_ADD
        notifyItemChanged(position)
    }

    fun removeItem(position: Int) {
        // Rows after position shift up by one, so later positions held by callers move down by
        // one.
        mList.removeAt(position)
        notifyItemRemoved(position)
    }


    interface OnItemClickListener {
        fun onItemClick(bean: ClassInfoBean, position: Int)
        fun onItemAddClick(bean: ClassInfoBean, position: Int)
        fun onItemRemoveClick(bean: ClassInfoBean, position: Int)

    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any viewType outside the four constants falls back to the normal layout.
        val holder: BaseViewHolder = when (viewType) {
            VIEW_TYPE_NORMAL -> NormalViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item, parent, false))
            VIEW_TYPE_ADD -> AddViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item_add, parent, false))
            VIEW_TYPE_ADDED -> AddedViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item_added, parent, false))
            VIEW_TYPE_OTHER -> OtherViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item_other, parent,
                    false))
            else -> NormalViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.class_info_list_item, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Every row layout must contain ivIcon, tvName and tvCampusId, because all four holders
     * inflate through this constructor.
     */
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mIvIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val mTvName: TextView = itemView.findViewById(R.id.tvName)
        private val mTvCampusId: TextView = itemView.findViewById(R.id.tvCampusId)

        open fun onBind(bean: ClassInfoBean) {
            ImageLoadUtils.newInstance().loadStudentAvatar(mIvIcon, bean.iconUrl, bean.sex)
            mTvName.text = bean.studentName
            // A sex of 1 shows 男 and any other value shows 女, followed by three spaces and
            // campusId.
            mTvCampusId.text = ((if (bean.sex == 1) "男" else "女") +
                    "   " +
                    bean.campusId)
        }
    }

    inner class NormalViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val mTvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val mTvCurrentDis: TextView = itemView.findViewById(R.id.tvDistance)
        private val mIvComplete: ImageView = itemView.findViewById(R.id.ivComplete)

        override fun onBind(bean: ClassInfoBean) {
            super.onBind(bean)
            mTvCurrentDis.visibility = if (mGoalMethod == 3) View.GONE else View.VISIBLE
            // The colour is colorPrimary only when the run target is met and is not -1. For
            // example, total 5 and current 5 gives primary, while a total of -1 gives the major
            // text colour.
            mTvCurrentDis.setTextColor(ContextCompat.getColor(itemView.context,
                if (bean.totalRunCount <= bean.currentRunCount
                        && bean.totalRunCount != -1)
                    R.color.colorPrimary
                else R.color.text_color_major))

            val runCountText = when (mGoalMethod) {
                1, 4 -> "${Utils.convertKmDouble(bean.currentRunCount)}/" +
                        "${Utils.convertKmDouble(bean.totalRunCount)}公里"
                2, 5 -> "${bean.currentRunCount}/${bean.totalRunCount}次"
                else -> ""
            }
            // A total of -1 or below replaces the counts with a placeholder whose unit follows the
            // goal method.
            mTvCurrentDis.text = if (bean.totalRunCount > -1) runCountText else
                when (mGoalMethod) {
                    1, 4 -> "--公里"
                    2, 5 -> "--次"
                    else -> "'"
                }
            // The indoor counter is hidden for goal methods 1 and 2 and shown for all others.
            mTvStatus.visibility = if (mGoalMethod == 1 || mGoalMethod == 2) View.GONE else View.VISIBLE
            // The indoor colour is primary once current reaches total. For example, 3/3 is
            // primary, and 2/3 or a total of -1 uses the major colour.
            mTvStatus.setTextColor(ContextCompat.getColor(itemView.context,
                if (bean.totalIndoorCount > bean.currentIndoorCount ||
                    bean.totalIndoorCount == -1)
                    R.color.text_color_major
                else R.color.colorPrimary))
            val indoorCountText = "${bean.currentIndoorCount}/${bean.totalIndoorCount}次"
            mTvStatus.text =
                if (bean.totalIndoorCount > -1) indoorCountText else "--次"

            mIvComplete.setImageResource(
                when (mGoalMethod) {
                    // The complete icon is picked when the relevant target is positive, and the
                    // target icon when it is 0 or -1.
                    1, 2 -> if (bean.totalRunCount > 0) R.drawable.class_complete_icon else R.drawable.class_target_icon
                    3 -> if (bean.totalIndoorCount > 0) R.drawable.class_complete_icon else R.drawable.class_target_icon
                    else -> if ((bean.totalRunCount > 0 ||
                                bean.totalIndoorCount > 0)) R.drawable.class_complete_icon
                    else R.drawable.class_target_icon
                }
            )
            // The icon is shown only when the relevant target is set (above -1) and reached. Other
            // goal methods need both run and indoor targets met, e.g. run 5/5 with indoor 2/3
            // stays hidden.
            mIvComplete.visibility = when (mGoalMethod) {
                1, 2 -> if (bean.currentRunCount >= bean.totalRunCount &&
                    bean.totalRunCount > -1)
                    View.VISIBLE else View.GONE
                3 -> if (bean.currentIndoorCount >= bean.totalIndoorCount &&
                    bean.totalIndoorCount > -1)
                    View.VISIBLE else View.GONE
                else -> if (bean.currentIndoorCount >= bean.totalIndoorCount &&
                    bean.currentRunCount >= bean.totalRunCount &&
                    bean.totalRunCount > -1 &&
                    bean.totalIndoorCount > -1)
                    View.VISIBLE else View.GONE
            }

            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects inserts or removals made
                // after this row was bound.
                onItemClickListener?.onItemClick(bean, adapterPosition)
            }
        }
    }


    inner class AddViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val mBtnAdd: Button = itemView.findViewById(R.id.btnAdd)

        override fun onBind(bean: ClassInfoBean) {
            super.onBind(bean)
            mBtnAdd.setOnClickListener {
                // The listener decides whether to call changeItemAddState. This holder does not
                // change the row's state itself.
                onItemClickListener?.onItemAddClick(bean, adapterPosition)
            }
        }

    }

    inner class AddedViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val mBtnAdded: Button = itemView.findViewById(R.id.btnAdded)

        override fun onBind(bean: ClassInfoBean) {
            super.onBind(bean)
            mBtnAdded.setOnClickListener {
                // Reports removal of an added row. Any state change or removeItem call is left to
                // the listener.
                onItemClickListener?.onItemRemoveClick(bean, adapterPosition)
            }
        }
    }
    /**
     * Shows rows of type VIEW_TYPE_OTHER, adding the teacher's name after the shared fields.
     */
    inner class OtherViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvTeacherName: TextView = itemView.findViewById(R.id.tvTeacherName)

        override fun onBind(bean: ClassInfoBean) {
            super.onBind(bean)
            tvTeacherName.text = "教师："+bean.teacherName
        }
    }
}
