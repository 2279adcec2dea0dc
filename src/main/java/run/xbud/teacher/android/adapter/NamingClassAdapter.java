/*
 * Shows a list of students, one row each, with an avatar, name and sex, campus id, current course
 * and a divider line; tapping a row opens a web page in WebViewActivity built from that entry's
 * uid. setData replaces the whole list and redraws every row. onCreateViewHolder inflates one row
 * layout, MyViewHolder caches its views once, and onBindViewHolder fills them for each position as
 * rows are recycled.
 */
package run.xbud.teacher.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import run.xbud.teacher.android.entity.tools.naming.NamingClassBean;
import run.xbud.teacher.android.mvp.ui.WebViewActivity;
import run.xbud.teacher.android.utils.ImageLoadUtils;

public class NamingClassAdapter extends RecyclerView.Adapter<NamingClassAdapter.MyViewHolder> {
    /**
     * Owned by the adapter; setData copies the caller's entries in, so later changes to the
     * caller's list do not show until setData runs again.
     */
    private List<NamingClassBean> mList = new ArrayList<>();

    /**
     * Clear-then-add replaces everything; an empty list empties the view, and a null list makes
     * addAll throw after the old rows are already cleared.
     */
    public void setData(List<NamingClassBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naming_class_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NamingClassBean bean =mList.get(position);
        // A null entry returns early, so a recycled holder keeps whatever the previous binding put
        // in it.
        if(bean==null)
            return;
        ImageLoadUtils.newInstance().loadStudentAvatar(holder.mIvIcon,bean.getIcon(),bean.getSex());
        // Only sex 0 shows 女; any other value, for example 1 or 2, shows 男.
        holder.mTvNameAndSex.setText(String.format("%s    %s",bean.getName(),bean.getSex()==0?"女":"男"));
        holder.mTvCampusId.setText(bean.getCampusId());
        // Both text and colour are set in each branch because holders are reused; setting only the
        // text would leave a hint-coloured course on a row that has one.
        if(TextUtils.isEmpty(bean.getCurrentCourse())){
            holder.mTvCourse.setText("暂无");
            holder.mTvCourse.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_color_hint));
        }else{
            holder.mTvCourse.setText(bean.getCurrentCourse());
            holder.mTvCourse.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_color_major));
        }
        // The divider is hidden only on the last row, e.g. position 4 of 5 items; since setData
        // redraws all rows, the old last row gets its divider back when items are added.
        holder.mLine.setVisibility(position==mList.size()-1?View.GONE:View.VISIBLE);
        holder.itemView.setOnClickListener((v)->{
            // The cast requires the list to sit in an Activity context, otherwise it throws
            // ClassCastException on tap.
            WebViewActivity.start((Activity) holder.itemView.getContext(),"https://h5.school-app.example/gxapp/stuDetail/rollRecord.html?uid="+bean.getUid());
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvNameAndSex,mTvCampusId,mTvCourse;
        private View mLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mIvIcon=itemView.findViewById(R.id.ivIcon);
            this.mTvNameAndSex=itemView.findViewById(R.id.tvNameAndSex);
            this.mTvCampusId=itemView.findViewById(R.id.tvCampusId);
            this.mTvCourse=itemView.findViewById(R.id.tvCourse);
            this.mLine=itemView.findViewById(R.id.line);
        }
    }
}
