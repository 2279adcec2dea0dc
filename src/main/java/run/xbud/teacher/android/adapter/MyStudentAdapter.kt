/*
 * Lists a teacher's classes under header rows, where each MyStudentHeadBean's viewType picks the
 * row kind: 0 is a school-and-semester header, and 1 is a class row whose bean must be a
 * MyStudentClassBean. onCreateViewHolder maps the type to a layout and holder, and
 * onBindViewHolder delegates to that holder's onBind. Tapping a class row opens a screen chosen by
 * fromType and passes mMid along with the class's ids and names.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.mine.MyStudentClassBean
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.mvp.ui.mine.ClassInfoActivity
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportScoreListActivity

/**
 * mMid is forwarded unchanged to whichever screen a class tap opens, and fromType is compared only
 * against FROM_TYPE_RUN.
 */
class MyStudentAdapter(private val mMid: Int, private val fromType: Int):
    RecyclerView.Adapter<MyStudentAdapter.BaseViewHolder>() {

    companion object {
        const val FROM_TYPE_RUN = 0 // 跑步
        const val FROM_TYPE_AI = 1 // AI体测
    }

    private val mList = mutableListOf<MyStudentHeadBean>()

    fun setData(list: List<MyStudentHeadBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any viewType other than 1, including unknown values, gets the header layout and holder.
        return when(viewType) {
            0 -> HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_class_list_item, parent, false))
            1 -> ClassViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.class_data_list_item, parent, false))
            else -> HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_class_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        mList[position].let { holder.onBind(it) }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class HeaderHolder(itemView: View): BaseViewHolder(itemView) {
        private val mTvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        override fun onBind(bean: MyStudentHeadBean) {
            // Joins the school and semester names with one space, e.g. school "A" and semester "B"
            // give "A B".
            mTvTitle.text = String.format(Locale.getDefault(), "%s %s", bean.schoolName, bean.semesterName)
        }
    }

    inner class ClassViewHolder(itemView: View): BaseViewHolder(itemView) {
        private val mTvClassName = itemView.findViewById<TextView>(R.id.tvClassName)
        private val mTvTotalCount = itemView.findViewById<TextView>(R.id.tvTotalCount)

        /**
         * The cast means a row whose viewType is 1 but whose bean is not a MyStudentClassBean
         * throws ClassCastException here.
         */
        override fun onBind(bean: MyStudentHeadBean) {
            (bean as MyStudentClassBean).let { item ->
                mTvClassName.text = item.className
                mTvTotalCount.text = String.format(Locale.getDefault(), "%d名学生", item.totalCount)
                itemView.setOnClickListener {
                    // Any fromType other than FROM_TYPE_RUN, not only FROM_TYPE_AI, opens the AI
                    // score list, which also receives the class's grades.
                    if (fromType == FROM_TYPE_RUN) {
                        ClassInfoActivity.start(itemView.context as Activity, item.classId, item.sId, item.className, item.schoolName, item.semesterName, mMid)
                    } else {
                        AISportScoreListActivity.start(itemView.context as Activity, item.classId, item.sId, item.className, item.schoolName, item.semesterName, mMid, item.grades)
                    }
                }
            }
        }
    }

    open inner class BaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Default binding does nothing. onCreateViewHolder only creates the two subclasses, which
         * override it.
         */
        open fun onBind(bean: MyStudentHeadBean) {

        }
    }
}
