/*
 * Shows notices as rows of title, a publisher line and the publish date; tapping a row opens
 * NoticeDetailActivity with that notice's id. setData replaces the list and redraws,
 * onCreateViewHolder inflates the row layout and onBindViewHolder fills it per position.
 */
package run.xbud.teacher.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.home.NoticeListBean;
import run.xbud.teacher.android.mvp.ui.home.NoticeDetailActivity;
import run.xbud.teacher.android.utils.DateUtil;

/**
 * 通知列表适配器
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private List<NoticeListBean> mList=new ArrayList<>();

    /**
     * Old entries are cleared before copying, so the list never mixes two loads.
     */
    public void setData(List<NoticeListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeListBean bean=mList.get(position);
        // A null entry returns early and leaves the recycled row's previous text in place.
        if(bean==null)
            return;
        // An empty or null title shows blank rather than "null".
        holder.tvTitle.setText(TextUtils.isEmpty(bean.getTitle())?"":bean.getTitle());
        // Role and publisher are joined with two spaces only when both are present, e.g. "A" and
        // "B" give "A  B"; either alone shows just that one, and neither shows an empty line.
        StringBuilder sb=new StringBuilder();
        if(!TextUtils.isEmpty(bean.getPublisherRole())){
            sb.append(bean.getPublisherRole());
        }

        if(!TextUtils.isEmpty(bean.getPublisher())){
            if(sb.length()>0)
                sb.append("  ");
            sb.append(bean.getPublisher());
        }
        holder.tvAuthor.setText(sb.toString());
        //时间
        holder.tvTime.setText(DateUtil.formatDate(bean.getPublishDate(),"yyyy.MM.dd"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the row's context to be an Activity, otherwise the tap throws
                // ClassCastException.
                NoticeDetailActivity.Companion.start((Activity) holder.itemView.getContext(),bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first setData, since the list starts empty.
        return mList==null?0:mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle,tvAuthor,tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle=itemView.findViewById(R.id.notice_title);
            this.tvAuthor=itemView.findViewById(R.id.notice_author);
            this.tvTime=itemView.findViewById(R.id.notice_date);
        }
    }
}
