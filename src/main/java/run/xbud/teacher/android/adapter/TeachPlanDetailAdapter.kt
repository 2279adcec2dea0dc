/*
 * Lists a teaching plan's attached files, showing an icon by file type, the name, the size in KB
 * and the upload time, and opens the file when a row is tapped. setData replaces the rows. Archive
 * and video files open through activity starters, while pictures are handed to the optional
 * OnImgClickListener set by setImgClickListener.
 */
package run.xbud.teacher.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanListBean
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils

/**
 * 教案详情页面-适配内容列表
 */
class TeachPlanDetailAdapter : RecyclerView.Adapter<TeachPlanDetailAdapter.MyViewHolder>() {

    private var mList: MutableList<PETeachPlanListBean> = mutableListOf()
    /**
     * Stays null until setImgClickListener is called; until then, tapping a picture does nothing.
     */
    private var mListener: OnImgClickListener? = null

    fun setData(list: List<PETeachPlanListBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setImgClickListener(listener: OnImgClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
            MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.teach_plan_list_item, parent, false))

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = mList[position]
        // Archive and video rows use fixed drawables, while pictures load their own url as the
        // thumbnail; any other fileType sets no icon here.
        when (bean.fileType) {
            "archive" -> holder.ivIcon.setImageResource(R.drawable.teach_plan_archive_icon)
            "video" -> holder.ivIcon.setImageResource(R.drawable.teach_plan_video_icon)
            "pic" -> ImageLoadUtils.newInstance().load(holder.ivIcon, bean.url)
        }
        holder.tvName.text = bean.fname
        // The size is bean.fsize divided by 1024 and printed with at most two decimals, so 2048
        // gives "2".
        val size = DecimalFormat("#.##").format(bean.fsize / 1024)
        val uploadTime = DateUtil.formatDate(bean.createdTime, "yyyy.MM.dd HH:mm")
        holder.tvInfo.text = "${size}KB ${uploadTime}上传"

        // The context is cast to Activity, so this list must be shown inside an Activity. Rows
        // with any other file type ignore taps.
        holder.itemView.setOnClickListener {
            when (bean.fileType) {
                "archive" -> run.xbud.teacher.android.mvp.ui.tools.peclass.startFileReaderActivity(holder.itemView.context as Activity, bean.url)
                "video" -> run.xbud.teacher.android.mvp.ui.tools.peclass.startVideoPlayActivity(holder.itemView.context as Activity, bean.url)
                "pic" -> {
                    mListener?.clickImg(bean.url)
                }
            }
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvInfo: TextView = view.findViewById(R.id.tvInfo)
    }

    interface OnImgClickListener {
        fun clickImg(imgPath : String)
    }

}
