/*
 * Shows the toolbox modules as icon-and-name tiles and reports a tapped tile's moduleId and
 * jumpUrl to the listener given at construction. setData replaces the tiles. Each binding picks a
 * built-in icon from the moduleId but uses a remote icon instead when the bean has one.
 */
package run.xbud.teacher.android.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.utils.ImageLoadUtils

/**
 * 工具箱-列表适配
 */
class ToolsAdapter(private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ToolsAdapter.MyViewHolder>() {

    /**
     * The adapter's own copy of the tiles, replaced as a whole by setData.
     */
    private val mList: MutableList<ToolsBean> = mutableListOf()

    fun setData(list: List<ToolsBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
            MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tool_fragment_item, parent, false))


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        // Destructuring is by position, so these names follow the order of ToolsBean's component
        // functions, not its property names.
        val (moduleName, iconUrl, moduleId, jumpUrl) = bean
        // This is the fallback icon for every moduleId other than MODULE_ID_AI_SPORT and
        // MODULE_ID_CLASS_ROLL_CALL.
        var imageRes = R.drawable.tools_healthy_run_icon
        when (moduleId) {
            ToolsBean.MODULE_ID_AI_SPORT -> imageRes = R.drawable.tools_indoor_exercise_icon
            ToolsBean.MODULE_ID_CLASS_ROLL_CALL -> imageRes = R.drawable.tools_roll_call_icon
        }
        // A non-empty iconUrl takes precedence over the drawable picked above, which shows only
        // when the url is null or empty.
        if (TextUtils.isEmpty(iconUrl)) {
            holder.mIv.setImageResource(imageRes)
        } else {
            ImageLoadUtils.newInstance().load(holder.mIv, iconUrl)
        }
        holder.mTv.text = moduleName
        // The listener receives the raw moduleId and jumpUrl and decides where to go.
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(moduleId, jumpUrl)
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIv: ImageView = itemView.findViewById(R.id.iv_icon)
        val mTv: TextView = itemView.findViewById(R.id.tv_name)
    }

    interface OnItemClickListener {
        fun onItemClick(moduleId: Int, jumpUrl: String)
    }
}
