/*
 * Shows a numbered list of lessons for one course, built locally from a lesson count rather than
 * from loaded data. initExtra reads the course id and lesson count, then onCreate either fills the
 * RecyclerView or shows the empty state. Tapping row n opens TeachPlanDetailActivity with the same
 * course id and lesson index n + 1. Launch extras and saved state use the same keys.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_teach_plan.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.recyclerview.CommonAdapter
import run.xbud.teacher.android.view.recyclerview.base.ViewHolder

/**
 * 教学计划列表
 * */
class TeachPlanActivity : BaseActivity() {

    companion object {
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_COURSE_COUNT = "extra_course_count"
    }

    private var mAdapter: CommonAdapter<String>? = null

    private var mCourseCount = 0

    private var mCid = 0

    override fun initTitle() {
        mTitleTV.text = "教学计划"

    }

    override fun setLayoutId() = R.layout.activity_teach_plan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //显示列表
        if (mCourseCount > 0) {
            loadingEmptyLayout.showContent()
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            mAdapter = object : CommonAdapter<String>(mContext, R.layout.class_data_list_item, initData()) {
                override fun convert(holder: ViewHolder, t: String?, position: Int) {
                    // Rows reuse a class-list item layout, so its expand arrow is hidden here.
                    holder.setVisible(R.id.ivExpand, false)
                    holder.setText(R.id.tvClass, t)
                    holder.itemView.setOnClickListener {
                        // position starts at zero while lesson labels start at 1, so tapping the
                        // first row (position 0) opens lesson 1.
                        startTeachPlanDetailActivity(this@TeachPlanActivity, mCid, position + 1)
                    }
                }
            }
            recyclerView.adapter = mAdapter
        } else {
            loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无教学计划")
        }
    }

    /**
     * 模拟生成数据
     * */
    fun initData(): MutableList<String> {
        // Produces mCourseCount labels numbered from 1. For a count of 3 the list is 课时1, 课时2,
        // 课时3, and a count of 0 or less gives an empty list.
        val result: MutableList<String> = ArrayList()
        for (i in 0 until mCourseCount) {
            result.add("课时${i + 1}")
        }
        return result
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // The count defaults to 0 and is not checked; only the course id decides whether the
        // extras are valid. Any id above -1 returns early. A null bundle, a missing or negative
        // id, or an exception falls through to the toast and finish().
        if (bundle != null) {
            try {
                mCourseCount = bundle.getInt(EXTRA_COURSE_COUNT, 0)
                mCid = bundle.getInt(EXTRA_CID, -1)
                if (mCid > -1) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //参数不对
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the launch-extra keys, so the saved bundle has the same shape as the intent
        // extras.
        outState.putInt(EXTRA_COURSE_COUNT, mCourseCount)
        outState.putInt(EXTRA_CID, mCid)
    }


}

/**
 * courseCount sets how many rows appear, and cid is passed on to every detail screen opened from
 * the list.
 */
fun startTeachPlanActivity(activity: Activity, courseCount: Int, cid: Int) {
    val intent = Intent(activity, TeachPlanActivity::class.java)
    intent.putExtra(TeachPlanActivity.EXTRA_COURSE_COUNT, courseCount)
    intent.putExtra(TeachPlanActivity.EXTRA_CID, cid)
    activity.startActivity(intent)
}
