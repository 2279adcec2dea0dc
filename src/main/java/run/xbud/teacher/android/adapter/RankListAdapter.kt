/*
 * Shows a ranking list in which each row has a position marker, a title with an optional subtitle,
 * a distance or count value with its unit, and either an avatar image or a text badge. The owner
 * fills the rows through setItems, which replaces the list, or addItems, which appends to it; both
 * redraw every row. Binding reads only the RankListBean passed to ViewHolder.bind and picks each
 * layout choice from its order, isCheat and isDepart fields.
 */
package run.xbud.teacher.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import kotlinx.android.synthetic.main.rank_list_item.view.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.StringUtils
import run.xbud.teacher.android.utils.ViewUtils

class RankListAdapter : RecyclerView.Adapter<RankListAdapter.ViewHolder>() {

    /**
     * Backing list owned by the adapter; addAll copies the elements of the caller's list into it,
     * so later adding to or removing from the caller's list does not change the rows.
     */
    private var mItems: MutableList<RankListBean> = mutableListOf()

    fun setItems(items: List<RankListBean>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Keeps the existing rows and adds after them; notifyDataSetChanged rebinds every row, not
     * only the new range.
     */
    fun addItems(items: List<RankListBean>) {
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.rank_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: RankListBean) {
            // The top three non-cheat entries show a medal icon instead of a number
            if (item.order > 3 || item.isCheat) {
                itemView.ivNumber.visibility = View.GONE
                itemView.tvNumber.visibility = View.VISIBLE
            } else {
                itemView.ivNumber.visibility = View.VISIBLE
                itemView.tvNumber.visibility = View.GONE
            }

            itemView.tvTitle.text = if (item.title.isEmpty()) "" else item.title
            itemView.tvSubTitle.text = if (item.subTitle.isEmpty()) "" else item.subTitle
            itemView.tvSubTitle.visibility =
                if (item.subTitle.isEmpty()) View.GONE else View.VISIBLE

            // Cheat rows show dis as a whole count cut by toInt, so 3.7 shows as 3. Other rows
            // divide dis by 1000 before formatting, so 2500 reaches keepTwoDecimals as 2.5. The
            // unit text then marks department values as per person.
            when {
                item.isCheat -> {
                    itemView.tvTagView.text = String.format("%d", item.dis.toInt())
                    itemView.tvUnit.text = "次"
                }
                item.isDepart -> {
                    itemView.tvTagView.text = StringUtils.keepTwoDecimals(item.dis / 1000)
                    itemView.tvUnit.text = "公里/人"
                }
                else -> {
                    itemView.tvTagView.text = StringUtils.keepTwoDecimals(item.dis / 1000)
                    itemView.tvUnit.text = "公里"
                }
            }

            // Uses the same test as the visibility switch above, so the number text is set only
            // when tvNumber is the visible view; a non-cheat entry with order 2 gets the second
            // medal drawable instead.
            if (item.isCheat || item.order > 3) {
                itemView.tvNumber.text = String.format(Locale.getDefault(), "%d.", item.order)
            } else {
                when (item.order) {
                    1 -> itemView.ivNumber.setImageResource(R.drawable.rank_first_icon)
                    2 -> itemView.ivNumber.setImageResource(R.drawable.rank_seconed_icon)
                    3 -> itemView.ivNumber.setImageResource(R.drawable.rank_third_icon);
                }
            }

            // Departments show the first two characters of their name instead of an avatar
            if (item.isDepart) {
                // Takes at most the first two characters, so a four-character title gives its
                // first two and a title of one or two characters is used whole; the same text
                // picks the badge background through ViewUtils.
                var iconText =
                    if (item.title.isEmpty()) ""
                    else if (item.title.length > 2) item.title.substring(0, 2) else item.title
                itemView.tvIcon.text = iconText
                ViewUtils.setTvBackgroundColor(itemView.tvIcon, iconText)
                itemView.imageView.visibility = View.GONE
                itemView.tvIcon.visibility = View.VISIBLE
            } else {
                // Other rows load the avatar from item.icon with item.sex passed along, and hide
                // the text badge that department rows use.
                ImageLoadUtils.newInstance()
                    .loadStudentAvatar(itemView.imageView, item.icon, item.sex)
                itemView.imageView.visibility = View.VISIBLE
                itemView.tvIcon.visibility = View.GONE
            }
        }
    }

}
