/*
 * Lists project score beans as editable rows, one or two number fields per row. setData replaces
 * the list, and onBindViewHolder fills each row from the bean's score or value. It then attaches
 * text watchers that parse what is typed, write it back into the same bean and report it through
 * OperateListener. checkComplete reads the hasInput flags that binding and the watchers keep. For
 * "分秒" rows, value holds total seconds, split into a minutes field and a seconds field.
 */
package run.xbud.teacher.android.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PEProjectScoreBean
import run.xbud.teacher.android.utils.Utils

/**
 * Holds one row per project. Edits write straight back into these beans and are also reported
 * through mListener.
 */
class GradeDetailAdapter(private val mListener: OperateListener) : RecyclerView.Adapter<GradeDetailAdapter.MyViewHolder>() {
    /**
     * Holds the caller's bean objects themselves, not copies, so edits in the watchers change the
     * caller's beans.
     */
    private val mList: MutableList<PEProjectScoreBean> = mutableListOf()

    fun setData(list: List<PEProjectScoreBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stops at the first bean without a first input, or a "分秒" bean without a second input. An
     * empty list returns true. The flags are refreshed only when a row is bound or edited.
     */
    fun checkComplete(): Boolean {
        for(item in mList) {
            if(!item.hasInputFirst || item.unit == "分秒" && !item.hasInputSecond) {
                return false
            }
        }
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grade_detail_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are never reused, so a recycled EditText cannot keep watchers from an earlier
        // position, since each bind adds new ones.
        holder.setIsRecyclable(false)
        val bean = mList[position]
        val unit = bean.unit
        val showTwoInput = unit == "分秒"
        holder.tvProjectName.text = bean.projectName
        holder.llSecond.visibility = if (showTwoInput) View.VISIBLE else View.GONE
        // Two-input rows show minutes here, and score-type rows show a score, so both use "分"
        // instead of the bean's own unit.
        holder.tvFirstUnit.text = if(showTwoInput || bean.scoreType == 1) "分" else bean.unit
        holder.tvSecondUnit.text = "秒"
        // scoreType 1 is entered as a score, 0 as a raw value; -9999.0 marks "not entered"
        bean.hasInputFirst = bean.scoreType == 1 && bean.score != -9999.0 || bean.scoreType == 0 && bean.value != -9999.0
        // Uses the same test as the first flag, so a two-input row that already has a value counts
        // as having both parts.
        bean.hasInputSecond = bean.scoreType == 1 && bean.score != -9999.0 || bean.scoreType == 0 && bean.value != -9999.0
        if(showTwoInput) {
            if(bean.value != -9999.0) {
                // Example: value 125.0 gives 2 minutes and 5 seconds.
                val minuteValue = (bean.value / 60).toInt()
                val secondValue = (bean.value % 60).toInt()
                holder.etFirst.setText(minuteValue.toString())
                holder.etSecond.setText(secondValue.toString())
            } else {
                holder.etFirst.setText("")
                holder.etSecond.setText("")
            }
        } else if (bean.scoreType == 1) {
            holder.etFirst.hint = "请输入分数"
            holder.etFirst.setText(if (bean.score != -9999.0) Utils.convertDoubleValue(bean.score) else "")
        } else {
            holder.etFirst.setText(if(bean.value != -9999.0) Utils.convertDoubleValue(bean.value) else "")
        }
        // With decimalCount 0 only digits can be typed; otherwise a decimal point and a sign are
        // allowed too.
        if(bean.decimalCount == 0) {
            holder.etFirst.inputType = InputType.TYPE_CLASS_NUMBER
            holder.etSecond.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            holder.etFirst.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
            holder.etSecond.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        }
        // Added after the setText calls above, so filling the field during binding does not fire
        // this watcher.
        holder.etFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(bean.decimalCount > 0) {
                    val beforeText = s.toString().trim()
                    val posDot = beforeText.indexOf(".")
                    // Example: decimalCount 2 and "3.456" gives posDot 1 and 3 digits after the
                    // dot, so delete(4, 5) drops the "6". That edit runs this watcher again with
                    // "3.45". A dot in first position is not checked.
                    if (posDot > 0) {
                        if (beforeText.length - posDot - 1 > bean.decimalCount) {
                            s?.delete(posDot + bean.decimalCount + 1, posDot + bean.decimalCount + 2)
                        }
                    }
                }
                // Text that fails to parse, such as "-" or ".", is caught and printed here, and
                // the stored number is left as it was.
                try {
                    val text = s.toString()
                    if(!TextUtils.isEmpty(text)) {
                        bean.hasInputFirst = true
                        if(showTwoInput) {
                            // Keeps the existing seconds part. Example: value 125 and "3" typed
                            // gives 3*60+5 = 185. Minutes are parsed with toInt, so "2.5" throws.
                            val secondValue = if(mList[position].value == -9999.0) 0.0 else mList[position].value % 60
                            val totalSeconds = text.toInt() * 60 + secondValue
                            mList[position].value = totalSeconds
                            mListener.changeValue(position, totalSeconds)
                        } else {
                            // Score types other than 0 and 1 only set the flag and store nothing.
                            if(bean.scoreType == 0) {
                                mList[position].value = text.toDouble()
                                mListener.changeValue(position, text.toDouble())
                            } else if(bean.scoreType == 1) {
                                mList[position].score = text.toDouble()
                                mListener.changeScore(position, text.toDouble())
                            }
                        }
                    } else {
                        // Clearing the field marks the row incomplete but keeps the last stored
                        // number.
                        bean.hasInputFirst = false
                    }

                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        holder.etSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(bean.decimalCount > 0) {
                    val beforeText = s.toString().trim()
                    val posDot = beforeText.indexOf(".")
                    if (posDot > 0) {
                        if (beforeText.length - posDot - 1 > bean.decimalCount) {
                            s?.delete(posDot + bean.decimalCount + 1, posDot + bean.decimalCount + 2)
                        }
                    }
                }
                try {
                    val text = s.toString()
                    if(!TextUtils.isEmpty(text)) {
                        bean.hasInputSecond = true
                        // The second field only matters on "分秒" rows. Elsewhere it is hidden, and
                        // typing in it would only set the flag.
                        if(showTwoInput) {
                            // Keeps the existing minutes. Example: value 185 and "7.5" typed gives
                            // 3*60+7.5 = 187.5.
                            val minuteValue = if(mList[position].value == -9999.0) 0 else (mList[position].value / 60).toInt()
                            val totalSeconds = minuteValue * 60 + text.toDouble()
                            mList[position].value = totalSeconds
                            mListener.changeValue(position, totalSeconds)
                        }
                    } else {
                        bean.hasInputSecond = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Looks up each row view once when the holder is created.
     */
    class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvProjectName: TextView = view.findViewById(R.id.tvProjectName)
        var etFirst: EditText = view.findViewById(R.id.etFirst)
        var tvFirstUnit: TextView = view.findViewById(R.id.tvFirstUnit)
        var llSecond: LinearLayout = view.findViewById(R.id.llSecond)
        var etSecond: EditText = view.findViewById(R.id.etSecond)
        var tvSecondUnit: TextView = view.findViewById(R.id.tvSecondUnit)
    }

    /**
     * Receives the adapter position and the parsed number. changeValue gets total seconds for "分秒"
     * rows and the raw value otherwise.
     */
    interface OperateListener {
        fun changeScore(position: Int, data: Double)
        fun changeValue(position: Int, data: Double)
    }
}
