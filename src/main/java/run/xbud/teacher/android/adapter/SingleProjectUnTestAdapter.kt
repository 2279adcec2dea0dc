/*
 * Shows a list of students for one test item and lets the teacher type each student's result,
 * writing each edit into the list and forwarding it through OperateListener.changeValue. The
 * constructor fixes the decimal places, unit and score type for the whole list, and setData
 * replaces the rows. For the unit "分秒" a row shows two fields, minutes and seconds, and both edit
 * one stored total in seconds; otherwise the single field holds the value directly. Each binding
 * attaches new TextWatchers that read and write mList at the bound position, so the list is the
 * shared state both fields rebuild the total from.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.Utils

/**
 * 单项体测-自选项目体测适配器
 */
class SingleProjectUnTestAdapter(private var decimalCount: Int
                                 , private var unit: String
                                 , private var scoreType: Int
                                 , private var mListener: OperateListener
) : RecyclerView.Adapter<SingleProjectUnTestAdapter.MyViewHolder>() {

    /**
     * Rows in display order. The watchers change each bean's value in place, so the list keeps the
     * entered results between bindings.
     */
    private var mList: MutableList<PESingleProjectListBean> = mutableListOf()

    /**
     * Clears the list, refills it with the given rows and redraws everything, so values typed
     * before are replaced by the new beans' values.
     */
    fun setData(list: List<PESingleProjectListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.single_project_untest_item, parent, false))
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Keeping this holder out of recycling stops it from being rebound to another position,
        // because the watchers added below capture this position and keep writing to
        // mList[position].
        holder.setIsRecyclable(false)
        var bean = mList[position]

        holder.mTvName.text = bean.name
        // A gender of 0 shows "女"; any other value, including unexpected codes, shows "男".
        val gender = if (bean.gender == 0) {
            "女"
        } else {
            "男"
        }
        holder.mTvCampusId.text = "$gender  ${bean.stuId}"
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon,bean.icon,bean.gender)

        val showTwoInput = unit == "分秒" //是否展示两个输入框
        // The first label reads "分" in minutes-and-seconds mode or when scoreType is 1, and
        // otherwise shows the unit itself; the second field and its label are visible only in the
        // two-field mode.
        holder.tvFirstUnit.text = if (showTwoInput || scoreType == 1) "分" else unit
        holder.tvSecondUnit.text = "秒"
        holder.llSecond.visibility = if (showTwoInput) View.VISIBLE else View.GONE

        // With no decimals allowed, only digits are accepted; otherwise a decimal point and a sign
        // are allowed too, and the watchers below trim any extra decimal places.
        if (decimalCount == 0) {
            holder.etFirst.inputType = InputType.TYPE_CLASS_NUMBER
            holder.etSecond.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            holder.etFirst.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
            holder.etSecond.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        }

        if (scoreType == 1) {
            holder.etFirst.hint = "请输入分数"
        }

        // The kept value shows again when the row is bound, before this binding's watchers are added.
        if (bean.value == -9999.0) {
            holder.etFirst.setText("")
            holder.etSecond.setText("")
        } else if (showTwoInput) {
            holder.etFirst.setText((bean.value / 60).toInt().toString())
            holder.etSecond.setText(Utils.convertDoubleValue(bean.value % 60))
        } else {
            holder.etFirst.setText(Utils.convertDoubleValue(bean.value))
        }

        holder.etFirst.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //限制只能输入小数点后面指定位数
                if (decimalCount > 0) {
                    val beforeText = s.toString().trim()
                    val posDot = beforeText.indexOf(".")
                    if (posDot > 0) {
                        if (beforeText.length - posDot - 1 > decimalCount && s != null) {
                            s.delete(posDot + decimalCount + 1, posDot + decimalCount + 2)
                        }
                    }
                }
                // Parse failures are caught and printed, so text that is not a number leaves the
                // stored value unchanged. Empty text also leaves the value unchanged instead of
                // resetting it.
                try {
                    val text = s.toString()
                    if (!TextUtils.isEmpty(text)) {
                        var value=0.0
                        // The first field holds whole minutes: the seconds part of the stored
                        // total is kept and the typed minutes replace the rest. For example,
                        // stored 125.5 and typed 3 give 5.5 + 180 = 185.5. A decimal entry such as
                        // "3.5" fails toInt and is dropped by the catch.
                        if(showTwoInput){
                            val result=if (mList[position].value==-9999.0){
                                0.0
                            }else{
                                mList[position].value % 60
                            }
                            value=result+s.toString().toInt()*60
                            mList[position].value=value
                            mListener.changeValue(position,value)
                        }else{
                            // In single-field mode the typed number becomes the stored value
                            // directly.
                            mList[position].value=s.toString().toDouble()
                            mListener.changeValue(position,s.toString().toDouble())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        holder.etSecond.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //限制只能输入小数点后面指定位数
                if (decimalCount > 0) {
                    val beforeText = s.toString().trim()
                    val posDot = beforeText.indexOf(".")
                    if (posDot > 0) {
                        if (beforeText.length - posDot - 1 > decimalCount && s != null) {
                            s.delete(posDot + decimalCount + 1, posDot + decimalCount + 2)
                        }
                    }
                }
                try {
                    val text = s.toString()
                    if (!TextUtils.isEmpty(text)) {
                        var value=0.0
                        // The second field holds seconds: the whole minutes of the stored total
                        // are kept and the typed seconds are added. For example, stored 125.5 and
                        // typed 7 give 2 * 60 + 7 = 127.0. Outside the two-field mode this field
                        // is hidden and its edits are ignored.
                        if(showTwoInput){
                            val result=if (mList[position].value==-9999.0){
                                0
                            }else{
                                (mList[position].value / 60).toInt()
                            }
                            value=result*60+s.toString().toDouble()
                            mList[position].value=value
                            mListener.changeValue(position,value)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mIvIcon: ImageView = view.findViewById(R.id.ivIcon)
        var mTvName: TextView = view.findViewById(R.id.tvName)
        var mTvCampusId: TextView = view.findViewById(R.id.tvCampusId)
        var etFirst: EditText = view.findViewById(R.id.etFirst)
        var tvFirstUnit: TextView = view.findViewById(R.id.tvFirstUnit)
        var llSecond: LinearLayout = view.findViewById(R.id.llSecond)
        var etSecond: EditText = view.findViewById(R.id.etSecond)
        var tvSecondUnit: TextView = view.findViewById(R.id.tvSecondUnit)
    }

    /**
     * Receives the row position and the new total after each accepted edit; the adapter has
     * already stored the same value in its own list.
     */
    interface OperateListener {
        fun changeValue(position: Int, data: Double)
    }

}
