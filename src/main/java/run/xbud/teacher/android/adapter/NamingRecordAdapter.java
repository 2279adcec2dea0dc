/*
 * Lists per-class attendance records: each row shows the class name, how many roll calls were
 * taken, and attendance, leave and absence rates, with each percentage coloured. Tapping a row
 * opens NamingDetailActivity for that class. setData replaces the rows and redraws;
 * onBindViewHolder builds three coloured spans per row from the bean's rate values.
 */
package run.xbud.teacher.android.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.tools.naming.CourseRecordBean;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingDetailActivity;

public class NamingRecordAdapter extends RecyclerView.Adapter<NamingRecordAdapter.MyViewHolder> {
    private List<CourseRecordBean> mList=new ArrayList<>();

    /**
     * Clears and copies the given list; the adapter keeps its own list rather than the caller's.
     */
    public void setData(List<CourseRecordBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naming_record_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CourseRecordBean bean=mList.get(position);
        if(bean==null)
            return;
        // A null or empty class name shows as blank instead of the text "null".
        holder.mTvCourseName.setText(TextUtils.isEmpty(bean.getClassName())?"":bean.getClassName());
        holder.mTvRollCallNum.setText(String.format(Locale.getDefault(),"已点名%d次",bean.getRollCallNum()));
        // Each rate is its value's string form plus "%", e.g. 95 becomes "95%"; a decimal getter
        // would give "95.0%".
        String attendancePer=bean.getAttendancePer()+"%";
        String leavePer=bean.getLeavePer()+"%";
        String absencePer=bean.getAbsencePer()+"%";
        SpannableString sp1=new SpannableString("出勤率:"+attendancePer);
        // The label "出勤率:" is four characters, so the span from 4 to 4+length covers exactly the
        // percentage, e.g. 4 to 7 for "95%"; changing the label text means changing this offset.
        // SPAN_EXCLUSIVE_INCLUSIVE would also colour text appended at the end.
        sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_1)),4,4+attendancePer.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.mTvAttendancePer.setText(sp1);

        SpannableString sp2=new SpannableString("请假率:"+leavePer);
        // Same four-character offset as above; leave uses colour 3 while absence below uses colour
        // 2, so the resource numbers do not follow row order.
        sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_3)),4,4+leavePer.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.mTvLeavePer.setText(sp2);

        SpannableString sp3=new SpannableString("缺勤率:"+absencePer);
        // Absence percentage coloured the same way, from index 4 to the end of the string.
        sp3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_2)),4,4+absencePer.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.mTvAbsencePer.setText(sp3);

        // Reset on every bind so the tap uses this row's bean after recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes cid, class name, student count and the teacher's own mid, in that order.
                NamingDetailActivity.Companion.start((Activity) holder.itemView.getContext(),bean.getCid(),bean.getClassName(),bean.getStudentNum(),run.xbud.teacher.android.utils.Utils.getUserInfo().getMid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvCourseName,mTvRollCallNum,mTvAttendancePer,mTvLeavePer,mTvAbsencePer;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mTvCourseName=itemView.findViewById(R.id.tvCourseName);
            this.mTvRollCallNum=itemView.findViewById(R.id.tvRollCallNum);
            this.mTvAttendancePer=itemView.findViewById(R.id.tvAttendancePer);
            this.mTvLeavePer=itemView.findViewById(R.id.tvLeavePer);
            this.mTvAbsencePer=itemView.findViewById(R.id.tvAbsencePer);
        }
    }
}
