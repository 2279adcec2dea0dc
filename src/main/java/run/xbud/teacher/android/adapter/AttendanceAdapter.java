/*
 * Shows one attendance row per student with six status buttons, and lets the teacher change
 * statuses in place. setData keeps a live list, whose beans the buttons change, next to a backup
 * of clone() results taken at load time. cancelEdit rebuilds the live list from fresh clones of
 * that backup, so edits can be discarded. The mode from setData or changeState controls the
 * buttons: they are enabled only when it is 0. getList returns the live list itself, so callers
 * see every edit.
 */
package run.xbud.teacher.android.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

  private List<AttendanceBean> mList = new ArrayList<>();
  private int mType = 0;
  private List<AttendanceBean> mOriginalList = new ArrayList<>();//数据备份
  /**
   * The live list holds the caller's own bean objects, so button edits also reach the caller's
   * beans, while the backup holds separate clone() results.
   */
  public void setData(List<AttendanceBean> list, int type) {
    mType = type;
    mList.clear();
    mOriginalList.clear();
    mList.addAll(list);
    for (int i = 0; i < list.size(); i++) {
      mOriginalList.add(list.get(i).clone());
    }
    notifyDataSetChanged();
  }

  public void changeState(int type) {
    mType = type;
    notifyDataSetChanged();
  }
  /**
   * Cloning again on each cancel keeps the backup unedited across repeated cancels. No refresh is
   * triggered here, so the caller must refresh the adapter (for example through changeState)
   * before the restored statuses show.
   */
  public void cancelEdit(){
    mList.clear();
    for (int i = 0; i < mOriginalList.size(); i++) {
      mList.add(mOriginalList.get(i).clone());
    }
  }

  public List<AttendanceBean> getList() {
    return mList;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_list_item, parent,
            false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    AttendanceBean bean = mList.get(position);
    // For a null bean, the recycled holder keeps its previous texts and listeners.
    if (bean == null) {
      return;
    }
    holder.mCampusIdTv.setText(bean.getCampusId());
    holder.mNameTV.setText(bean.getName());
    // Status codes map to buttons out of order: button 1 to 1, 2 to 2, 3 to 6, 4 to 5, 5 to 3 and
    // 6 to 4. For example, a bean with status 5 selects mStatus4 only.
    int status = bean.getStatus();
    holder.mStatus1.setSelected(status == 1);
    holder.mStatus2.setSelected(status == 2);
    holder.mStatus3.setSelected(status == 6);
    holder.mStatus4.setSelected(status == 5);
    holder.mStatus5.setSelected(status == 3);
    holder.mStatus6.setSelected(status == 4);
    holder.mStatus1.setEnabled(mType == 0);
    holder.mStatus2.setEnabled(mType == 0);
    holder.mStatus3.setEnabled(mType == 0);
    holder.mStatus4.setEnabled(mType == 0);
    holder.mStatus5.setEnabled(mType == 0);
    holder.mStatus6.setEnabled(mType == 0);
    // Each listener writes the code that the matching selection check above reads. It then rebinds
    // only this row at its current adapter position, so the selection moves to the tapped button.
    holder.mStatus1.setOnClickListener(v -> {
      bean.setStatus(1);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
    holder.mStatus2.setOnClickListener(v -> {
      bean.setStatus(2);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
    holder.mStatus3.setOnClickListener(v -> {
      bean.setStatus(6);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
    holder.mStatus4.setOnClickListener(v -> {
      bean.setStatus(5);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
    holder.mStatus5.setOnClickListener(v -> {
      bean.setStatus(3);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
    holder.mStatus6.setOnClickListener(v -> {
      bean.setStatus(4);
      notifyItemChanged(holder.getAbsoluteAdapterPosition());
    });
  }

  @Override public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView mCampusIdTv;
    private final TextView mNameTV;
    private final Button mStatus1;
    private final Button mStatus2;
    private final Button mStatus3;
    private final Button mStatus4;
    private final Button mStatus5;
    private final Button mStatus6;

    public ViewHolder(View view) {
      super(view);
      mCampusIdTv = view.findViewById(R.id.student_campus_id);
      mNameTV = view.findViewById(R.id.student_name);
      mStatus1 = view.findViewById(R.id.attendance_status_1);
      mStatus2 = view.findViewById(R.id.attendance_status_2);
      mStatus3 = view.findViewById(R.id.attendance_status_3);
      mStatus4 = view.findViewById(R.id.attendance_status_4);
      mStatus5 = view.findViewById(R.id.attendance_status_5);
      mStatus6 = view.findViewById(R.id.attendance_status_6);
    }
  }
}
