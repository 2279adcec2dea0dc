/*
 * Shows the students of one physical education course with avatar, gender, student id, level and
 * score, and gives two ways into each student. Tapping a row opens a web page in WebViewActivity
 * built from the student's uid, cid and gender. Tapping the edit icon, which appears only for
 * unlocked students, starts grade entry with the same three values. setData replaces the list and
 * addData appends to it, and each redraws all rows.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentListBean
import run.xbud.teacher.android.mvp.ui.WebViewActivity
import run.xbud.teacher.android.mvp.ui.tools.peclass.startGradeDetailActivity
import run.xbud.teacher.android.utils.ImageLoadUtils

/**
 * @Description: 体育考试-学生考试总览
 */

class SingleCourseStudentAdapter : RecyclerView.Adapter<SingleCourseStudentAdapter.MyViewHolder>() {

    private var mList: MutableList<PECourseStudentListBean> = mutableListOf()

    fun setData(list: MutableList<PECourseStudentListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: MutableList<PECourseStudentListBean>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.single_course_student_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        holder.mTvName.text = bean.name
        // Gender 0 gives the female label and any other value the male one; the raw gender value
        // is also what the avatar loader receives.
        val sex = if (bean.gender == 0) "女" else "男"
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon, bean.icon, bean.gender)
        holder.mTvCampusId.text = "$sex  ${bean.stuId}"
        holder.mTvLevel.text = bean.level
        // A score of -9999.0 marks a student still being tested and shows 未测完; any other score is
        // printed by string interpolation followed by 分, so 85.0 shows as 85.0分.
        holder.mTvScore.text = if (bean.score == -9999.0) "未测完" else "${bean.score}分"
        holder.mTvLevel.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (bean.level == "不及格") R.color.red else R.color.text_color_major
            )
        )

        // Listeners are set again on every bind, so a recycled holder acts on its current bean.
        // The cast needs the list to be hosted in an Activity, or a click throws
        // ClassCastException.
        holder.itemView.setOnClickListener {
            WebViewActivity.start(
                holder.itemView.context as Activity,
                "https://h5.app.example/teacherapp/prod_peclass/index.html?uid=${bean.uid}&cid=${bean.cid}&gender=${bean.gender}"
            )
        }

        //是否锁定学生（0 没锁定，可以编辑，1锁定学生，成绩 不可以编辑）

        holder.mIvEdit.visibility = if (bean.locked == 0) View.VISIBLE else View.GONE
        holder.mIvEdit.setOnClickListener {
            // 跳转 成绩录入
            startGradeDetailActivity(
                holder.itemView.context as Activity,
                bean.cid,
                bean.uid,
                bean.gender
            )
        }
    }

    /**
     * Holds the six looked-up views, so binding needs no further view lookups.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mIvIcon: ImageView = view.findViewById(R.id.ivIcon)
        var mTvName: TextView = view.findViewById(R.id.tvName)
        var mTvCampusId: TextView = view.findViewById(R.id.tvCampusId)
        var mTvLevel: TextView = view.findViewById(R.id.tvLevel)
        var mTvScore: TextView = view.findViewById(R.id.tvScore)
        var mIvEdit: ImageView = view.findViewById(R.id.ivEdit)
    }
}
