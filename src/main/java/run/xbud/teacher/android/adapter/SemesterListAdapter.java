/*
 * Shows a semester list that mixes header rows and semester rows, the row kind coming from each
 * SemesterBean's getViewType. View type 2 builds a semester row and any other value builds a
 * header. Semester rows report clicks to the OnItemClickListener passed to the constructor until
 * removeListener clears it. changeCurrentBean swaps the bean at position 1 in place and redraws
 * only that row.
 */
package run.xbud.teacher.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.mine.SemesterBean;

public class SemesterListAdapter extends RecyclerView.Adapter {

    private List<SemesterBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public SemesterListAdapter(OnItemClickListener mOnItemClickListener) {
        mList = new ArrayList<>();
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The list must already hold at least two items, or List.set throws IndexOutOfBoundsException.
     */
    public void changeCurrentBean(SemesterBean currentSemesterBean) {
        mList.set(1, currentSemesterBean);
        notifyItemChanged(1);
    }

    public void setData(List<SemesterBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than 2, including 0, falls through to the header layout.
        switch (viewType) {
            case 2:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.semester_list_item, parent, false));
            case 0:
            default:
                return new MyHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.semester_title_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read before the holder type is checked because both row kinds display its
        // name.
        final SemesterBean bean = mList.get(position);
        if (holder instanceof MyHeaderViewHolder) {
            ((MyHeaderViewHolder) holder).txtTitle.setText(bean.getName());
        } else if (holder instanceof MyViewHolder) {
            // A semester row reads the row before it, so a semester row cannot sit at position 0,
            // where get(-1) would throw. The divider shows only when the previous row is also a
            // semester: for [header, A, B], A hides the line and B shows it.
            SemesterBean previousBean = mList.get(position - 1);
            boolean previousIsSemester = previousBean.getViewType() == 2;
            ((MyViewHolder) holder).tvSemesterName.setText(bean.getName());
            ((MyViewHolder) holder).mLine.setVisibility(previousIsSemester ? View.VISIBLE : View.GONE);
            // The listener field is read at click time, so after removeListener even rows already
            // bound stop reporting clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClickListener(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The type comes straight from the bean, so onCreateViewHolder picks the holder class that
     * onBindViewHolder later tests with instanceof.
     */
    @Override
    public int getItemViewType(int position) {
        SemesterBean bean = mList.get(position);
        return bean.getViewType();
    }

    public void removeListener() {
        this.mOnItemClickListener = null;
    }

    /**
     * Static, because the holder reads nothing from the adapter.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private View mLine;
        private TextView tvSemesterName;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSemesterName = (TextView) itemView.findViewById(R.id.tv_semester_name);
            mLine = itemView.findViewById(R.id.current_line);
        }
    }

    private static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;

        MyHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SemesterBean bean);
    }
}
