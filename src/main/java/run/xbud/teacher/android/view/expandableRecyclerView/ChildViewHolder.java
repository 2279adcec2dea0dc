/*
 * Row holder for a child item; it adds nothing to RecyclerView.ViewHolder.
 */
package run.xbud.teacher.android.view.expandableRecyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

}
