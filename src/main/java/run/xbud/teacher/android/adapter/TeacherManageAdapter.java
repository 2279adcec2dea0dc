/*
 * Lists teachers by name and campus id. Tapping a row opens a screen for that teacher, and the
 * screen is chosen by the type fixed in the constructor. Because mType is final, one adapter
 * instance always routes clicks to the same destination. setData replaces all rows and rebinds
 * them.
 */
package run.xbud.teacher.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.mine.TeacherInfoBean;
import run.xbud.teacher.android.mvp.ui.mine.MyStudentActivity;
import run.xbud.teacher.android.mvp.ui.tools.aisport.AISportMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.healthyrun.HealthyRunMainActivity;
import run.xbud.teacher.android.mvp.ui.tools.indoorexercise.IndoorExerciseActivity;
import run.xbud.teacher.android.mvp.ui.tools.naming.NamingMainActivity;

public class TeacherManageAdapter extends RecyclerView.Adapter<TeacherManageAdapter.MyViewHolder> {

    /**
     * Final and never null. setData empties and refills this list instead of replacing it.
     */
    private final ArrayList<TeacherInfoBean> mList;

    /**
     * A value outside 0 to 4 leaves rows that ignore clicks, since the switch has no default
     * branch.
     */
    private final int mType;

    /*
    0学生管理 1跑步 2体测 3点名 4室内锻炼
     */
    public TeacherManageAdapter(int type) {
        mType = type;
        mList = new ArrayList<>();
    }

    /**
     * The whole list is replaced, so a full-data notification is used on purpose.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<TeacherInfoBean> teacherInfoBeans) {
        mList.clear();
        mList.addAll(teacherInfoBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_list_item, parent, false));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TeacherInfoBean bean = mList.get(position);
        if (bean == null) {
            return;
        }

        holder.mTvName.setText(bean.getName());
        holder.mTvAccount.setText(bean.getCampusId());
        // The divider is hidden only on the last row: with 3 teachers, rows 0 and 1 show it and
        // row 2 does not. The full rebind after setData lets a former last row get its line back.
        holder.mLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);

        // The item view's context is cast to Activity, so the list must be inflated with an
        // Activity context. Type 0 passes the name and mid, and the other types pass only mid. The
        // bean is captured when the row is bound.
        holder.itemView.setOnClickListener(v -> {
            switch (mType) {
                case 0:
                    MyStudentActivity.Companion.start((Activity) holder.itemView.getContext(), bean.getName(), bean.getMid());
                    break;
                case 1:
                    HealthyRunMainActivity.Companion.start((Activity) holder.itemView.getContext(), bean.getMid());
                    break;
                case 2:
                    AISportMainActivity.Companion.start((Activity) holder.itemView.getContext(), bean.getMid());
                    break;
                case 3:
                    NamingMainActivity.Companion.start((Activity) holder.itemView.getContext(), bean.getMid());
                    break;
                case 4:
                    IndoorExerciseActivity.Companion.start((Activity) holder.itemView.getContext(), bean.getMid());
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, because it only caches the name, account and divider views of teacher_list_item.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvAccount;
        private final View mLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvAccount = (TextView) itemView.findViewById(R.id.tv_account);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
