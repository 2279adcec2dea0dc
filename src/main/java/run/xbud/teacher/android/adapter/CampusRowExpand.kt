package run.xbud.teacher.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.utils.DensityUtil

/**
 * Shows a campus target row as expanded or collapsed. Expanded shows the divider even on the last
 * row, indents it by 8dp and adds an 8dp bottom margin to the card; collapsed undoes all three,
 * and the last row hides its divider. The casts require the divider's parent to be a LinearLayout
 * and the item view to be laid out by a RecyclerView.
 */
fun showCampusExpand(itemView: View, line: View, detail: View, arrow: ImageView, isExpand: Boolean, isLast: Boolean) {
    line.visibility = if (isLast && !isExpand) View.GONE else View.VISIBLE
    detail.visibility = if (isExpand) View.VISIBLE else View.GONE
    arrow.setImageResource(if (isExpand) R.drawable.down_arrow_icon else R.drawable.right_arrow)
    (line.layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtil.dip2px(if (isExpand) 8f else 0f)
    (itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = DensityUtil.dip2px(if (isExpand) 8f else 0f)
}
