/*
 * Shows run records in a RecyclerView, one row per RunHistoryItemBean held in an adapter-owned
 * list. setData replaces the whole list and addMore appends a further page; both redraw every row.
 * onBindViewHolder turns each record's start time, duration, distance, status and appeal status
 * into text, colours and a dot image on views the holder looked up once.
 */
package run.xbud.teacher.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.mine.RunHistoryItemBean;
import run.xbud.teacher.android.utils.DateUtil;
import run.xbud.teacher.android.utils.Utils;

/**
 * @description: 跑步记录item
 */
public class RunHistoryAdapter extends RecyclerView.Adapter<RunHistoryAdapter.MyViewHolder> {

    /**
     * Never null after construction. addAll copies the element references in, so later changes to
     * a caller's list do not change what is shown, though the beans themselves are shared.
     */
    private List<RunHistoryItemBean> mList;

    public RunHistoryAdapter() {
        this.mList = new ArrayList<>();
    }

    /**
     * runList must not be null; unlike addMore, there is no null check here.
     */
    public void setData(List<RunHistoryItemBean> runList) {
        mList.clear();
        this.mList.addAll(runList);
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored. New rows go after the existing ones, so 10 existing records plus a
     * page of 10 fill positions 0 to 19, and every row is rebound, not just the new ones.
     */
    public void addMore (List<RunHistoryItemBean> runList) {
        if (runList == null) {
            return;
        }
        this.mList.addAll(runList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.run_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        RunHistoryItemBean item = mList.get(position);
        // The pattern gives year.month.day followed by 24-hour hours and minutes.
        holder.tvStartTime.setText(DateUtil.formatDate(item.getStartTime(), "yyyy.MM.dd HH:mm"));
        holder.tvTotalTime.setText(DateUtil.getTime(item.getTotalTime()));
        // A distance of exactly 0 shows the fixed "0.00公里" (kilometres) text instead of going
        // through Utils.convertDouble.
        holder.tvDistance.setText(item.getTotalDis() == 0 ? "0.00公里" :
                Utils.convertDouble(item.getTotalDis()) + "公里");
        // The dot is blue only when status is 0 and the run is complete. An incomplete run, or a
        // status of 1 or 2, gets a red dot.
        holder.ivNode.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), item.getStatus() == 0 && item.getComplete() ? R.drawable.blue_dot : R.drawable.red_dot));
        // Statuses 1 and 2 override the completion text with a red abnormal or cheating label. Any
        // other status shows green done or red not done, based on getComplete.
        if (item.getStatus() == 1) {
            holder.tvCompleteStatus.setText("成绩异常");
            holder.tvCompleteStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_1));
        } else if (item.getStatus() == 2) {
            holder.tvCompleteStatus.setText("成绩作弊");
            holder.tvCompleteStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_1));
        } else {
            holder.tvCompleteStatus.setText(item.getComplete() ? "已完成" : "未完成");
            holder.tvCompleteStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.getComplete() ? R.color.sport_green : R.color.red_1));
        }
        // Appeal statuses 2, 3 and 4 show the label as under review, approved or rejected; any
        // other value hides it. Every branch sets visibility because holders are recycled: a
        // holder reused from an appealed record would otherwise keep its old label.
        switch (item.getAppealStatus()) {
            case 2:
                holder.tvUploadStatus.setVisibility(View.VISIBLE);
                holder.tvUploadStatus.setText("审核中");
                break;
            case 3:
                holder.tvUploadStatus.setVisibility(View.VISIBLE);
                holder.tvUploadStatus.setText("审核通过");
                break;
            case 4:
                holder.tvUploadStatus.setVisibility(View.VISIBLE);
                holder.tvUploadStatus.setText("审核未通过");
                break;
            default:
                holder.tvUploadStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the six views of run_history_list_item once per holder, so binding avoids repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tvTotalTime;
        private TextView tvDistance;
        private TextView tvCompleteStatus;   //完成状态
        private TextView tvUploadStatus;     //提交状态
        private ImageView ivNode;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvTotalTime = (TextView) itemView.findViewById(R.id.tv_total_time);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvCompleteStatus = (TextView) itemView.findViewById(R.id.tv_complete_status);
            tvUploadStatus = (TextView) itemView.findViewById(R.id.tv_upload_status);
            ivNode = (ImageView) itemView.findViewById(R.id.iv_node);
        }
    }
}
