/*
 * Lists schools and section titles together in one flat list, where each bean's own viewType picks
 * the row kind. Type 2 gives a clickable school row, and any other type gives a title row that
 * shows the bean's name. Tapping a school row hands that bean to the listener supplied at
 * construction. setData replaces the whole list and refreshes it.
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
import run.xbud.teacher.android.entity.mine.SetSchoolBean;

public class ChangeSchoolAdapter extends RecyclerView.Adapter {

  private List<SetSchoolBean> mList = new ArrayList<>();
  private OnItemClickListener mListener;

  public ChangeSchoolAdapter(OnItemClickListener listener) {
    mListener = listener;
  }

  public void setData(List<SetSchoolBean> list) {
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    RecyclerView.ViewHolder viewHolder;
    switch (viewType) {
      // school entry; every other view type is a title row
      case 2:
        viewHolder = new MyViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.my_school_item, parent, false));
        break;
      default:
        viewHolder = new MyHeaderViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.change_school_title_layout, parent,
                false));
    }
    return viewHolder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SetSchoolBean bean = mList.get(position);
    // Both row kinds show the bean's name. School rows also show a divider only when the position
    // is above 2 and below the last index; with 6 items, only positions 3 and 4 show it.
    if (holder instanceof MyHeaderViewHolder) {
      ((MyHeaderViewHolder) holder).txtTitle.setText(bean.getName());
    } else if (holder instanceof MyViewHolder) {
      ((MyViewHolder) holder).tvCampus.setText(bean.getName());
      ((MyViewHolder) holder).mLine.setVisibility(position > 2 && position < mList.size() - 1 ? View.VISIBLE : View.GONE);
      // A new listener capturing this bean is set on every bind, so a recycled row reports the
      // bean it currently shows. A null listener makes taps do nothing.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mListener != null) {
            mListener.onItemClickListener(bean);
          }
        }
      });
    }
  }

  /**
   * The value comes straight from the data, so the switch in onCreateViewHolder receives each
   * bean's own viewType.
   */
  @Override public int getItemViewType(int position) {
    return mList.get(position).getViewType();
  }

  @Override public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }


  private static class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView tvCampus;
    private View mLine;

    MyViewHolder(View itemView) {
      super(itemView);
      tvCampus = itemView.findViewById(R.id.tv_current_school);
      mLine=itemView.findViewById(R.id.line);
    }
  }

  private static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView txtTitle;

    MyHeaderViewHolder(View itemView) {
      super(itemView);
      txtTitle = itemView.findViewById(R.id.txt_premission_title);
    }
  }

  /**
   * Only school rows set a click listener, so title rows never trigger this callback.
   */
  public interface OnItemClickListener {
    void onItemClickListener(SetSchoolBean bean);
  }
}
