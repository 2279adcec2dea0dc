/*
 * Lists a teacher's classes with a student count and coloured attendance, absence and leave
 * tallies. Tapping a row opens the roll-call screen for that class. Data arrives whole through
 * setData. Each bind builds three spans that colour only the number after a three-character label.
 * A value of -1 in any tally hides the whole tally block.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.entity.tools.naming.CourseBean;
import run.xbud.teacher.android.mvp.ui.tools.naming.RollCallActivity;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {


  private List<CourseBean> mList = new ArrayList<>();

  public void setData(List<CourseBean> list) {
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.coures_list_item, parent, false));
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    CourseBean bean = mList.get(position);
    if (bean == null) {
      return;
    }
    holder.tvName.setText(TextUtils.isEmpty(bean.getClassName()) ? "" : bean.getClassName());
    // The default locale is used for formatting, so the number follows the device's locale
    // settings.
    holder.tvNumber.setText(String.format(Locale.getDefault(), "共%d名学生", bean.getStudentNum()));
    // A single -1 hides all three tallies. For example, attendance 20, absence -1 and leave 0
    // hides the whole block.
    holder.mRlStatus
        .setVisibility(bean.getAbsenceNum() == -1 || bean.getAttendanceNum() == -1
                       || bean.getLeaveNum() == -1 ? View.GONE : View.VISIBLE);

    // The label before the number is three characters long, so the span runs from index 3 to 3
    // plus the number's length. For example, attendance 25 gives a five-character string and
    // colours indices 3 and 4, the two digits.
    SpannableString sp1 = new SpannableString("出勤:" + bean.getAttendanceNum());
    sp1.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_1)), 3,
        String.valueOf(bean.getAttendanceNum()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    holder.mTvAttendanceNum.setText(sp1);

    // The absence and leave spans below use the same index arithmetic, each with its own colour
    // resource.
    SpannableString sp3 = new SpannableString("缺勤:" + bean.getAbsenceNum());
    sp3.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_2)), 3,
        String.valueOf(bean.getAbsenceNum()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    holder.mTvAbsenceNum.setText(sp3);

    SpannableString sp2 = new SpannableString("请假:" + bean.getLeaveNum());
    sp2.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.attendance_status_3)), 3,
        String.valueOf(bean.getLeaveNum()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    holder.mTvLeaveNum.setText(sp2);

    // The row's context is cast to Activity, so a non-Activity context makes a tap throw
    // ClassCastException. The tapped bean's cid, class name and crcid are passed on unchanged.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        RollCallActivity
            .Companion
            .start((Activity) holder.itemView.getContext(), bean.getCid(),
                bean.getClassName(), 0, bean.getCrcid());
      }
    });
  }

  @Override public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private TextView tvNumber;
    private TextView mTvLeaveNum; //请假
    private TextView mTvAttendanceNum; //出勤
    private TextView mTvAbsenceNum; //缺勤
    private RelativeLayout mRlStatus;

    public ViewHolder(View view) {
      super(view);
      tvName = view.findViewById(R.id.course_name);
      tvNumber = view.findViewById(R.id.course_number);
      mRlStatus = view.findViewById(R.id.rlStatus);
      mTvAttendanceNum = view.findViewById(R.id.tvAttendanceNum);
      mTvLeaveNum = view.findViewById(R.id.tvLeaveNum);
      mTvAbsenceNum = view.findViewById(R.id.tvAbsenceNum);
    }
  }
}
