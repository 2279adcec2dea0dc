/*
 * Lists the individual roll-call sessions of one course: each row shows the session's date, time
 * and weekday, six attendance counts, and a marker shown only for type 2 sessions. The course id
 * and name given to the constructor are fixed for the adapter's life and sent, together with the
 * tapped row's crcid, to RollCallActivity. setData swaps in new rows and redraws;
 * onCreateViewHolder inflates the row and onBindViewHolder fills it.
 */
package run.xbud.teacher.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.tools.naming.CourseDetailBean;
import run.xbud.teacher.android.mvp.ui.tools.naming.RollCallActivity;
import run.xbud.teacher.android.utils.DateUtil;

public class NamingDetailAdapter extends RecyclerView.Adapter<NamingDetailAdapter.MyViewHolder> {
    private List<CourseDetailBean> mList=new ArrayList<>();
    /**
     * Shared by every row; only the crcid passed on tap differs per row.
     */
    private int mCid;
    private String mCourseName;

    public NamingDetailAdapter(int cid,String courseName) {
        this.mCid=cid;
        this.mCourseName=courseName;
    }

    /**
     * Replaces the rows wholesale; a null list throws from addAll after the old rows have been
     * cleared.
     */
    public void setData(List<CourseDetailBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naming_detail_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CourseDetailBean bean=mList.get(position);
        // Returning early on null leaves the recycled holder showing the previous row's values.
        if(bean==null)
            return;
        // The same timestamp is formatted three ways, e.g. as "03.15" for date and "08:30" for
        // time, plus a weekday name from DateUtil.
        holder.mTvDate.setText(DateUtil.formatDate(bean.getTime(),"MM.dd"));
        holder.mTvTime.setText(DateUtil.formatDate(bean.getTime(),"HH:mm"));
        holder.mTvWeek.setText(DateUtil.getWeekOfDate(bean.getTime()));
        // Each label is joined to its count by string concatenation, so a count of 0 shows as
        // "出勤:0".
        holder.mTvAttendanceNum.setText("出勤:"+bean.getAttendanceNum());
        holder.mTvTruancyNum.setText("旷课:"+bean.getAbsenteeismNum());
        holder.mTvLateNum.setText("迟到:"+bean.getLateNum());
        holder.mTvLeaveEarlyNum.setText("早退:"+bean.getEarlyNum());
        holder.mTvCompassionateLeaveNum.setText("事假:"+bean.getVacateNum());
        holder.mTvSickLeaveNum.setText("病假:"+bean.getSickLeaveNum());
        // Visibility is set in both directions so a reused holder does not keep the marker from an
        // earlier type 2 row.
        holder.mTvIntelligent.setVisibility(bean.getType()==2?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Holder context is cast to Activity, so the list must be hosted directly in an
            // Activity.
            RollCallActivity.Companion.start((Activity) holder.itemView.getContext(),mCid,mCourseName,1,bean.getCrcid());
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvDate,mTvWeek,mTvTime,mTvAttendanceNum,mTvTruancyNum,mTvLateNum,mTvLeaveEarlyNum,mTvCompassionateLeaveNum,mTvSickLeaveNum,mTvIntelligent;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mTvDate=itemView.findViewById(R.id.tvDate);
            this.mTvWeek=itemView.findViewById(R.id.tvWeek);
            this.mTvTime=itemView.findViewById(R.id.tvTime);
            this.mTvAttendanceNum=itemView.findViewById(R.id.tvAttendanceNum);
            this.mTvTruancyNum=itemView.findViewById(R.id.tvTruancyNum);
            this.mTvLateNum=itemView.findViewById(R.id.tvLateNum);
            this.mTvLeaveEarlyNum=itemView.findViewById(R.id.tvLeaveEarlyNum);
            this.mTvCompassionateLeaveNum=itemView.findViewById(R.id.tvCompassionateLeaveNum);
            this.mTvSickLeaveNum=itemView.findViewById(R.id.tvSickLeaveNum);
            this.mTvIntelligent=itemView.findViewById(R.id.tvIntelligent);
        }
    }
}
