/*
 * Lists the teachers of one type, chosen by the caller through EXTRA_TYPE, with a total count
 * above the list. A presenter created on first use receives the extras and saved state, fetches
 * the data, and reports back through showView, showEmpty, showFirstError or showExtraError; the
 * activity only renders those outcomes. The presenter is released in onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.adapter.TeacherManageAdapter;
import run.xbud.teacher.android.entity.mine.TeacherInfoBean;
import run.xbud.teacher.android.mvp.contract.mine.TeacherManageContract;
import run.xbud.teacher.android.mvp.presenter.mine.TeacherManagePImpl;
import run.xbud.teacher.android.mvp.ui.BaseActivity;
import run.xbud.teacher.android.utils.ToastUtil;
import run.xbud.teacher.android.view.LoadingEmptyLayout;

/**
 * 教师管理
 */

public class TeacherManageActivity extends BaseActivity implements TeacherManageContract.IView {

    public static final String EXTRA_TYPE = "extra_type";

    private TextView mTvCount;
    private RecyclerView mRecyclerView;
    private TeacherManageAdapter mAdapter;
    private LoadingEmptyLayout mLoadingEmptyLayout;
    private TeacherManageContract.IPresenter mPresenter;

    /**
     * Passes the teacher type as an int extra; interpreting it is left to the presenter.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, TeacherManageActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before the fetch starts so the adapter exists when the presenter
        // reports results.
        initView();
        getPresenter().getData();
    }

    @Override
    protected void initExtra(Bundle bundle) {
        super.initExtra(bundle);
        // The bundle goes to the presenter, which owns the type value that initView later reads
        // through getType.
        getPresenter().initExtra(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the presenter write its own state into the saved bundle.
        getPresenter().onSaveInstance(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to clean up and then dropped; any later getPresenter call would
        // build a fresh one.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_teacher_manage;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText("教师管理");
    }

    private void initView() {
        mLoadingEmptyLayout = findViewById(R.id.loadingEmptyLayout);
        mRecyclerView = findViewById(R.id.rvTeacherList);
        mTvCount = findViewById(R.id.tv_count);
        //默认不显示，人员总数在确认有数据后通知view显示
        mTvCount.setVisibility(View.GONE);
        // The adapter is built with the type the presenter took from the extras, so the presenter
        // must already hold that type here.
        mAdapter = new TeacherManageAdapter(getPresenter().getType());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Creates the presenter on first use, whichever of initExtra, onCreate or onSaveInstanceState
     * asks first, so they all share one instance.
     */
    private TeacherManageContract.IPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new TeacherManagePImpl(this);
        }
        return mPresenter;
    }

    @Override
    public void showView(ArrayList<TeacherInfoBean> list) {
        // Only a non-empty list switches to content and shows the count; null or empty leaves the
        // layout and the count as they were. For 3 teachers the label reads "一共3个教师".
        if (list != null && list.size() > 0) {
            mLoadingEmptyLayout.showContent();
            //显示人数
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(String.format(Locale.getDefault(), "一共%d个教师", list.size()));
            mAdapter.setData(list);
        }
    }

    @Override
    public void showEmpty() {
        // Views are not updated once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        mLoadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon)
                , null, "暂无教师列表");
    }

    @Override
    public void showFirstError(Throwable throwable) {
        if (isFinishing()) {
            return;
        }
        // The retry action runs getData again through the presenter.
        mLoadingEmptyLayout.showError(null, getString(R.string.txt_request_failure),
                throwable.getMessage(), "", v -> getPresenter().getData());
    }

    @Override
    public void showExtraError() {
        // Unlike the first-load error, this path offers no retry; it closes the screen after the
        // toast.
        ToastUtil.show("数据出现异常");
        finish();
    }
}
