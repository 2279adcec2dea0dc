/*
 * Base activity whose onCreate sets the subclass layout, wires an optional toolbar with an up
 * button, passes extras to initExtra and then calls initTitle, in that order. It also forwards
 * permission results to EasyPermissions. It shows and hides a single loading dialog that is
 * created the first time it is needed.
 */
package run.xbud.teacher.android.mvp.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import pub.devrel.easypermissions.EasyPermissions;
import run.xbud.teacher.android.R;
import run.xbud.teacher.android.view.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected TextView mTitleTV;
    protected Toolbar mToolbar;
    protected boolean mHasFragment;
    private LoadingDialog mLoadingDialog;

    public abstract int setLayoutId();

    public abstract void initTitle();

    protected void initExtra(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        mContext = this;
        mToolbar = findViewById(R.id.toolbar);
        mTitleTV = findViewById(R.id.tv_toolbar_title);
        // A layout without a view of id toolbar skips the action-bar setup.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The action bar's own title is hidden, which leaves mTitleTV as the view for title
            // text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        // Saved state wins over intent extras, so after recreation initExtra reads only what was
        // saved. Either source may be null.
        initExtra(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        // initTitle runs last, once the layout, the toolbar and the extras are ready.
        initTitle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs the results forwarded here for its callbacks to reach this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void showLoadingDialog() {
        // The dialog is created once and reused, so repeated calls show the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.showDialog("加载中...");
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hideDialog();
        }
    }
}
