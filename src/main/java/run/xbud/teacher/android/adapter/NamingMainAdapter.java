/*
 * Shows a mixed list of header rows and summary rows, chosen per item by the bean's view type: 2
 * gives a summary row and any other value a header. Headers title the section by the bean's type
 * (1 classes, 2 courses) with a student total; summary rows show name, head count and six
 * attendance totals. Tapping a summary row opens NamingClassActivity for type 1 or
 * NamingDetailActivity for type 2, the latter also receiving the mid given to the constructor.
 * Each bean therefore carries two separate fields: its view type picks the layout and its type
 * picks text and navigation.
 */
package run.xbud.teacher.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.tools.naming.NamingCommonBean;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingClassActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingDetailActivity;

/**
 * The raw Adapter type lets onCreateViewHolder return two different holder classes, which
 * onBindViewHolder tells apart with instanceof.
 */
public class NamingMainAdapter extends RecyclerView.Adapter {
    /**
     * Only forwarded to NamingDetailActivity when a type 2 row is tapped.
     */
    private int mMid=0;
    private List<NamingCommonBean> mList=new ArrayList<>();

    public NamingMainAdapter(int mid){
        this.mMid=mid;
    }

    /**
     * Replaces all rows and redraws; headers and items come from the same list, so the caller must
     * place header beans where sections start.
     */
    public void setData(List<NamingCommonBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 2 inflates a summary row; every other value, including unexpected ones,
        // falls through to the header layout.
        switch (viewType){
            case 2:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naming_main_list_item,parent,false));
            default:
                return new MyHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naming_main_head_item,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position indexes the same list getItemViewType read, so the bean matches the holder
        // class created for it.
        NamingCommonBean bean=mList.get(position);
        if(bean==null)
            return;
        // A header bean whose type is neither 1 nor 2 leaves the header text as it was from its
        // last binding.
        if(holder instanceof MyHeaderViewHolder){
            if(bean.getType()==1){
                ((MyHeaderViewHolder) holder).mTvHead.setText(String.format(Locale.getDefault(),"我的班级(学生总数：%d人)",bean.getTotalCount()));
            }else if(bean.getType()==2){
                ((MyHeaderViewHolder) holder).mTvHead.setText(String.format(Locale.getDefault(),"我的课程(学生总数：%d人)",bean.getTotalCount()));
            }
        }else if(holder instanceof MyViewHolder){
            ((MyViewHolder) holder).mIvIcon.setImageResource(bean.getType()==1?R.drawable.student_icon:R.drawable.class_icon);
            ((MyViewHolder) holder).mTvName.setText(bean.getName());
            ((MyViewHolder) holder).mTvCount.setText(String.format(Locale.getDefault(),"班级人数：%d人",bean.getTotalCount()));
            ((MyViewHolder) holder).mTvAttendanceNum.setText(String.format(Locale.getDefault(),"出勤：%d",bean.getAttendanceNum()));
            ((MyViewHolder) holder).mTvTruancyNum.setText(String.format(Locale.getDefault(),"旷课：%d",bean.getAbsenteeismNum()));
            ((MyViewHolder) holder).mTvLateNum.setText(String.format(Locale.getDefault(),"迟到：%d",bean.getLateNum()));
            ((MyViewHolder) holder).mTvLeaveEarlyNum.setText(String.format(Locale.getDefault(),"早退：%d",bean.getEarlyNum()));
            ((MyViewHolder) holder).mTvCompassionateLeaveNum.setText(String.format(Locale.getDefault(),"事假：%d",bean.getVacateNum()));
            ((MyViewHolder) holder).mTvSickLeaveNum.setText(String.format(Locale.getDefault(),"病假：%d",bean.getSickLeaveNum()));

            // The listener is set again on every bind so it captures the bean at this position,
            // not the one the holder showed before recycling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any type other than 1 or 2 makes the tap do nothing; note the two start
                    // calls take name and id in opposite orders.
                    if(bean.getType()==1){
                        NamingClassActivity.Companion.start((Activity) holder.itemView.getContext(),bean.getName(),bean.getId());
                    }else if(bean.getType()==2){
                        NamingDetailActivity.Companion.start((Activity) holder.itemView.getContext(),bean.getId(),bean.getName(),bean.getTotalCount(),mMid);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout choice comes straight from the data, so every bean must have its view type
        // set before setData; this value becomes the viewType passed to onCreateViewHolder.
        return mList.get(position).getViewType();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvName,mTvCount,mTvAttendanceNum,mTvTruancyNum,mTvLateNum,mTvLeaveEarlyNum,mTvCompassionateLeaveNum,mTvSickLeaveNum;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mIvIcon=itemView.findViewById(R.id.ivIcon);
            this.mTvName=itemView.findViewById(R.id.tvName);
            this.mTvCount=itemView.findViewById(R.id.tvCount);
            this.mTvAttendanceNum=itemView.findViewById(R.id.tvAttendanceNum);
            this.mTvTruancyNum=itemView.findViewById(R.id.tvTruancyNum);
            this.mTvLateNum=itemView.findViewById(R.id.tvLateNum);
            this.mTvLeaveEarlyNum=itemView.findViewById(R.id.tvLeaveEarlyNum);
            this.mTvCompassionateLeaveNum=itemView.findViewById(R.id.tvCompassionateLeaveNum);
            this.mTvSickLeaveNum=itemView.findViewById(R.id.tvSickLeaveNum);
        }
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvHead;
        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            this.mTvHead=itemView.findViewById(R.id.tvHead);
        }
    }

}
