/*
 * Shows per-campus running rules as expandable cards in a RecyclerView. setData replaces the
 * backing list and rebinds every row. onBindViewHolder builds each rule row as a SpannableString
 * whose label, up to the full-width colon, is tinted with text_color_normal, and hides optional
 * rows when both the male and female values are zero or absent. The expanded flag is kept on each
 * HRCampusBean, so a recycled holder shows the state of the item it is bound to. A header click
 * flips that flag and redraws through showExpand.
 */
package run.xbud.teacher.android.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.healthyrun.HRCampusBean
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.Utils

class HealthyRunTargetAdapter : RecyclerView.Adapter<HealthyRunTargetAdapter.MyViewHolder>() {
    /**
     * The adapter owns this list and copies callers' items into it, so later changes to the
     * caller's list are not seen until setData is called again.
     */
    private val mList = mutableListOf<HRCampusBean>()
    /**
     * The contents are replaced in place and notifyDataSetChanged rebinds every visible row, so no
     * per-item change animations run.
     */
    fun setData(list: List<HRCampusBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.healthy_run_target_list_item, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        // If either semester count is above zero, the item is in count mode. The semester goal is
        // then shown in runs instead of kilometres, and the daily-count row appears. For example,
        // male 20 and female 0 still counts as open.
        val isCountOpen = bean.femaleSemesterGoalCount > 0 || bean.maleSemesterGoalCount > 0
        holder.mTvCampus.text = bean.campusName
        run {
            // 学期目标
            val text =
                "学期目标：\n" + if (isCountOpen) "${bean.maleSemesterGoalCount}次（男）、${bean.femaleSemesterGoalCount}次（女）"
                else "${bean.maleSemesterGoal}公里（男）、${bean.femaleSemesterGoal}公里（女）"
            val spannableString = SpannableString(text)
            val foregroundColorSpan =
                ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
            // End index 5 is the length of the label "学期目标：", so only the label is tinted and the
            // value after the newline keeps the view's default color. A changed label needs a
            // matching index.
            spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.mTvDistance.text = spannableString
        }
        run {
            // 每日成绩限制
            if (bean.maleGradeLimit > 0 || bean.femaleGradeLimit > 0) {
                holder.mTvGradeLimit.visibility = View.VISIBLE
                val text = "每日成绩上限：\n${bean.maleGradeLimit}公里（男）、${bean.femaleGradeLimit}公里（女）"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                // 7 is the length of "每日成绩上限：", so the tint stops at the colon.
                spannableString.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvGradeLimit.text = spannableString
            } else {
                holder.mTvGradeLimit.visibility = View.GONE
            }
        }

        run {
            // 单次最低公里
            if (bean.maleDistanceLimit > 0 || bean.femaleDistanceLimit > 0) {
                holder.mTvDistanceLimit.visibility = View.VISIBLE
                val text = "单次最低公里：\n${bean.maleDistanceLimit}公里（男）、${bean.femaleDistanceLimit}公里（女）"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                spannableString.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvDistanceLimit.text = spannableString
            } else {
                holder.mTvDistanceLimit.visibility = View.GONE
            }
        }

        run {
            // 每日次数
            if (isCountOpen) {
                holder.mTvDayCount.visibility = View.VISIBLE
                // In count mode the daily limit is fixed text. No field of the bean is read here.
                val text = "每日次数上限：\n1次"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                spannableString.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvDayCount.text = spannableString
            } else {
                holder.mTvDayCount.visibility = View.GONE
            }
        }

        run {
            // 每周次数
            if (bean.maleWeeklyCount > 0 || bean.femaleWeeklyCount > 0) {
                holder.mTvWeekCount.visibility = View.VISIBLE
                val text = "每周次数上限：\n${bean.maleWeeklyCount}次（男）、${bean.femaleWeeklyCount}次（女）"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                spannableString.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvWeekCount.text = spannableString
            } else {
                holder.mTvWeekCount.visibility = View.GONE
            }
        }

        run {
            // 单次最少跑步时间
            if (bean.maleSingleRunMinTime > 0 || bean.femaleSingleRunMinTime > 0) {
                holder.mTvRunTimeLimit.visibility = View.VISIBLE
                val text = "单次最少跑步时间：\n${DateUtil.formatDate2HourMinSen(bean.maleSingleRunMinTime)}（男）、" +
                        "${DateUtil.formatDate2HourMinSen(bean.femaleSingleRunMinTime)}（女）"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                // The label "单次最少跑步时间：" is 9 characters, so this span ends at 9 instead of the 7
                // used by most rows.
                spannableString.setSpan(foregroundColorSpan, 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvRunTimeLimit.text = spannableString
            } else {
                holder.mTvRunTimeLimit.visibility = View.GONE
            }
        }

        run {
            // 跑步配速
            val text = "跑步配速：\n${Utils.getSpeed(bean.speedTop)}~${Utils.getSpeed(bean.speedBottom)}分钟/公里"
            val spannableString = SpannableString(text)
            val foregroundColorSpan =
                ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
            spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.mTvSpeedLimit.text = spannableString
        }
        run {
            // 跑步步频
            if (bean.stepBottom > 0 || bean.stepTop > 0) {
                holder.mTvStepLimit.visibility = View.VISIBLE
                val text = "跑步步频：\n${bean.stepBottom}~${bean.stepTop}步/分钟"
                val spannableString = SpannableString(text)
                val foregroundColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.mTvStepLimit.text = spannableString
            } else {
                holder.mTvStepLimit.visibility = View.GONE
            }
        }

        run {
            // 跑步有效时间
            val list = mutableListOf<String>()
            // A null validTime and an empty one both end with the view set to GONE, through the
            // outer elvis branch or the inner else.
            bean.validTime?.let { validTime ->
                if (validTime.isNotEmpty()) {
                    validTime.forEach {
                        list.add("${it.start}-${it.end}")
                    }
                    val text = StringBuilder("跑步有效时间：\n")
                    // 每行展示两个时间段，中间以5个空格分隔，每行结尾换行
                    for (i in list.indices) {
                        if (i < list.size - 1) {
                            text.append(list[i])
                            if (i % 2 == 0) {
                                text.append("     ")
                            } else {
                                text.append("\n")
                            }
                        } else {
                            text.append(list[i])
                        }
                    }
                    val spannableString = SpannableString(text.toString())
                    val foregroundColorSpan =
                        ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.text_color_normal))
                    // 7 is the length of "跑步有效时间：". The span is set before the view is made
                    // visible and given the text.
                    spannableString.setSpan(foregroundColorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.mTvValidTime.visibility = View.VISIBLE
                    holder.mTvValidTime.text = spannableString
                } else {
                    holder.mTvValidTime.visibility = View.GONE
                }
            } ?: run {
                holder.mTvValidTime.visibility = View.GONE
            }
        }
        // A bound holder takes the row's own expanded state. The listener reads and flips
        // bean.isExpand, so the expanded flag is stored on the item rather than on the holder.
        showExpand(holder, bean, position)
        // Each bind installs a new listener that replaces the previous one. The lambda captures
        // this bean and holder, so a click always toggles the item currently bound to the row.
        holder.mLlHead.setOnClickListener {
            bean.isExpand = !bean.isExpand
            showExpand(holder, bean, position)
        }
    }

    /** The position is the one captured when the row was bound. */
    private fun showExpand(holder: MyViewHolder, bean: HRCampusBean, position: Int) {
        // The last-row flag compares the bound position with the current list size. For a
        // three-item list, only position 2 passes true.
        showCampusExpand(holder.itemView, holder.mLine, holder.mLlGoalDetail, holder.mIvArrow, bean.isExpand, position == mList.size - 1)
    }

    /**
     * The count comes straight from the backing list, which changes only through setData.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Each view lookup runs once per inflated row, not on every bind. onBindViewHolder then writes
     * to these cached references.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLlHead: LinearLayout = itemView.findViewById(R.id.llHead)
        val mLlGoalDetail: LinearLayout = itemView.findViewById(R.id.llGoalDetail)
        val mTvCampus: TextView = itemView.findViewById(R.id.tvCampusName)
        val mIvArrow: ImageView = itemView.findViewById(R.id.ivArrow)
        val mLine: View = itemView.findViewById(R.id.line)
        val mTvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        val mTvGradeLimit: TextView = itemView.findViewById(R.id.tvGradeLimit)
        val mTvDistanceLimit: TextView = itemView.findViewById(R.id.tvDistanceLimit)
        val mTvSpeedLimit: TextView = itemView.findViewById(R.id.tvSpeedLimit)
        val mTvValidTime: TextView = itemView.findViewById(R.id.tvValidTime)
        val mTvDayCount: TextView = itemView.findViewById(R.id.tvDayCount)
        val mTvWeekCount: TextView = itemView.findViewById(R.id.tvWeekCount)
        val mTvRunTimeLimit: TextView = itemView.findViewById(R.id.tvRunTimeLimit)
        val mTvStepLimit: TextView = itemView.findViewById(R.id.tvStepLimit)
    }
}
