/*
 * Shows a non-cancelable dialog that tracks an APK download run by DownloadService. When its
 * activity is created, it starts the service with the URL and version taken from its arguments. It
 * then registers an application-level receiver for the three actions the service broadcasts.
 * STARTED resets the bar to 0%, and UPDATE moves the bar and label. STOPPED either offers retry or
 * cancel after a failure, or closes the whole app after success. The Cancel button stops the
 * service and ends the process. The receiver lives from onActivityCreated until onDestroyView.
 */
package run.xbud.teacher.android.network.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.XBUDApplication;
import run.xbud.teacher.android.utils.AppManager;
import run.xbud.teacher.android.utils.log.Log;

/**
 * 升级下载进度
 */
public class DownloadProgressDialog extends DialogFragment {

    protected final static String TAG = DownloadProgressDialog.class.getSimpleName();

    /**
     * DownloadService builds its broadcasts from these same constants, so both sides always match.
     */
    public final static String ACTION_STARTED = "com.huika.o2o.xmdd.update.STARTED";
    public final static String ACTION_UPDATE = "com.huika.o2o.xmdd.update.UPDATE";
    public final static String ACTION_STOPPED = "com.huika.o2o.xmdd.update.STOPPED";

    private ProgressBar mProgress;
    private TextView mProgressTV;
    private TextView mTvCancel;
    /**
     * Set in initBroadcast and unregistered in onDestroyView, using the same application context
     * in both places.
     */
    BroadcastReceiver mReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false), the back key cannot close the dialog. Only a broadcast
        // outcome or the Cancel button ends it.
        setStyle(STYLE_NO_FRAME, R.style.BaseDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside touches are ignored as well, which leaves the dialog's own code paths as the
        // only way out.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.update_progress_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        mProgressTV = (TextView) view.findViewById(R.id.progress_tv);

        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop request is sent before the activities are finished and the process
                // exits.
                stopDownload();
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
        });
    }

    private void initBroadcast() {
        // This builder is shared by every UPDATE broadcast and cleared before each use. For
        // example, progress 42 becomes "42%", which is then formatted into R.string.downloaded.
        final StringBuilder sb = new StringBuilder();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STARTED);
        filter.addAction(ACTION_UPDATE);
        filter.addAction(ACTION_STOPPED);

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // These checks drop broadcasts that arrive after the views are gone, the host
                    // is finishing, or the fragment has been removed.
                    if (mProgress == null || mProgressTV == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (!isAdded() || isDetached())
                        return;

                    if (intent.getAction().equals(ACTION_STARTED)) {
                        mProgressTV.setText(getString(R.string.downloaded, "0%"));
                        mProgress.setProgress(0);
                    } else if (intent.getAction().equals(ACTION_UPDATE)) {
                        // The value is the service's whole-number percentage from 0 to 100. It
                        // defaults to 0 when the extra is missing.
                        int progress = intent.getIntExtra(DownloadService.DOWNLOAD_VALUE, 0);
                        mProgress.setProgress(progress);

                        sb.delete(0, sb.length());
                        sb.append(progress);
                        sb.append("%");
                        mProgressTV.setText(getString(R.string.downloaded, sb.toString()));
                    } else if (intent.getAction().equals(ACTION_STOPPED)) {
                        // A STOPPED broadcast without a result extra counts as success, which
                        // closes the app.
                        boolean success = intent.getBooleanExtra(DownloadService.DOWNLOAD_RESULT, true);
                        if (!success) {
                            // Failure path: an alert is shown on the host activity. Retry opens a
                            // new dialog with the same arguments on the current activity, and that
                            // dialog starts a fresh download in its own onActivityCreated.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("校步点升级更新");
                            builder.setMessage("下载失败！");
                            builder.setPositiveButton("重试",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadProgressDialog retryDialog = new DownloadProgressDialog();
                                            retryDialog.setArguments(getArguments());
                                            retryDialog.show(((FragmentActivity) AppManager.getAppManager().currentActivity()).
                                                    getSupportFragmentManager(), null);
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppManager.getAppManager().finishAllActivity();
                                            System.exit(0);
                                        }
                                    });
                            builder.create().show();
                            // This dialog is dismissed right after the alert is shown. The
                            // state-loss variant avoids an exception if the host has already saved
                            // its state.
                            dismissAllowingStateLoss();
                        } else {
                            // A successful STOPPED is sent from the service's onDestroy after it
                            // has launched the installer, so the app closes itself here.
                            dismissAllowingStateLoss();
                            AppManager.getAppManager().finishAllActivity();
                            System.exit(0);
                        }

                    }
                } catch (Exception e) {
                    // Any error while handling a broadcast is reported to analytics and logged,
                    // and the receiver keeps running.
                    MobclickAgent.reportError(getActivity(), e.toString());
                    Log.e(TAG, "下载升级时出现错误" + e.toString());
                }
            }
        };
        // The receiver is registered on the application, so it must be unregistered on the same
        // object, as onDestroyView does.
        XBUDApplication.getInstance().registerReceiver(mReceiver, filter);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment arguments must hold the DownloadService.APK_DOWNLOAD_URL and
        // APK_DOWNLOAD_VERSION keys that goToDownload reads.
        goToDownload();
        initBroadcast();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in initBroadcast, so no broadcasts reach this fragment
        // after its view is gone.
        XBUDApplication.getInstance().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void stopDownload() {
        // The service clears its running flag, and its download loop aborts on the next chunk it
        // reads.
        DownloadService.actionStop(getActivity());
    }

    private void goToDownload() {
        DownloadService.actionStart(getActivity(), getArguments().getString(DownloadService.APK_DOWNLOAD_URL), getArguments().getString(DownloadService.APK_DOWNLOAD_VERSION));
    }

}
