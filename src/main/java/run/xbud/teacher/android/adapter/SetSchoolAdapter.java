/*
 * Lists schools as a single-choice list with a selected or unselected icon per row. setData copies
 * the list and records which row is selected. A click moves the selected flag from that row to the
 * clicked one, redraws both rows, and then passes the clicked bean to the listener. Selection
 * state lives both in each bean's selected flag and in mSelectedPos, and setSelected keeps the two
 * in step.
 */
package run.xbud.teacher.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.mine.SetSchoolBean;

public class SetSchoolAdapter extends RecyclerView.Adapter<SetSchoolAdapter.MyViewHolder> {
    private List<SetSchoolBean> mList;
    private OnItemClickListener mListener;
    /**
     * Set by setData to the row the incoming data marks selected, 0 when none is.
     */
    private int mSelectedPos;

    public SetSchoolAdapter(OnItemClickListener mListener) {
        this.mList = new ArrayList<>();
        this.mListener = mListener;
    }

    public void setData(List<SetSchoolBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        mSelectedPos = 0;
        // If several beans arrive marked selected, the last one wins: flags at positions 1 and 3
        // give mSelectedPos 3.
        for (int i = 0; i < list.size(); i++) if (list.get(i).isSelected()) mSelectedPos = i;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.set_school_list_item, parent, false));
    }

    // 更新已选择状态
    private void setSelected(int pos) {
        // Returns with no change when either index is past the end, for example on an empty list.
        // Clicking the row that is already selected clears its flag and sets it again, so it stays
        // selected.
        if (mList == null || mList.size() <= mSelectedPos || mList.size() <= pos) {
            return;
        }
        SetSchoolBean bean = mList.get(mSelectedPos);
        bean.setSelected(false);
        notifyItemChanged(mSelectedPos);
        bean = mList.get(pos);
        bean.setSelected(true);
        notifyItemChanged(pos);
        mSelectedPos = pos;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SetSchoolBean bean = mList.get(position);
        // Null entries in the list are tolerated and left unbound.
        if (bean == null) {
            return;
        }

        holder.mTvName.setText(bean.getName());
        holder.mIvIcon.setImageResource(bean.isSelected() ? R.drawable.school_select : R.drawable.school_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct if rows shift. The selection is updated first, so the listener
                // receives a bean already flagged selected.
                setSelected(holder.getBindingAdapterPosition());
                if (mListener != null) {
                    mListener.onItemClickListener(mList.get(holder.getBindingAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SetSchoolBean bean);
    }
}
