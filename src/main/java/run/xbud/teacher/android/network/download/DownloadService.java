/*
 * Downloads an APK over HttpURLConnection on a worker thread, then hands it to the system
 * installer. The static action* helpers build start and stop intents. onStartCommand reads the
 * mode flags and lets only one worker run at a time, guarded by mIsStart, and a stop clears that
 * flag so the loop aborts. Progress goes to a notification in background mode, or through mHandler
 * as broadcasts for DownloadProgressDialog. The file is written as .tmp and renamed to .apk only
 * when complete. onDestroy reports the result as a STOPPED broadcast, unless the service is
 * waiting for install permission.
 */
package run.xbud.teacher.android.network.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import run.xbud.teacher.android.R;
import run.xbud.teacher.android.utils.SdkVersionUtil;
import run.xbud.teacher.android.utils.ToastUtil;
import run.xbud.teacher.android.utils.log.Log;

/**
 * APP自动更新下载
 */
public class DownloadService extends Service {

	private static final String TAG = DownloadService.class.getSimpleName();

	/**
	 * This value is the notification id and, as a string, the notification channel id.
	 */
	public static final int NOTIFICATION_ID = 1000;
	private static final String ACTION_START = "start";
	private static final String ACTION_STOP = "stop";
	public static final String ACTION_SHOW_INSTALL = "action_show_install";

	/**
	 * These extra keys are shared by the start intents and by DownloadProgressDialog's arguments.
	 */
	public final static String APK_DOWNLOAD_URL = "url";
	public final static String APK_DOWNLOAD_VERSION = "version";


	/**
	 * 是否后台下载，不显示下载对话框
	 */
	public final static String DOWNLOAD_MODE = "download_mode";

	/**
	 * 是否后台下载后自动安装
	 */
	public final static String DOWNLOAD_INSTALL = "download_install";

	/**
	 * DOWNLOAD_VALUE carries a 0–100 percentage on ACTION_UPDATE. DOWNLOAD_RESULT carries
	 * mIsSuccess on ACTION_STOPPED.
	 */
	public final static String DOWNLOAD_VALUE = "download_value";
	public final static String DOWNLOAD_RESULT = "download_result";
	/**
	 * Bytes read per loop pass: 10 * 1024 = 10240.
	 */
	private final static int BUFFER_SIZE = 10 * 1024; // 8k ~ 32K

	/**
	 * 开始升级常量，该消息在升级AlertDialog中接受
	 */
	static final int MSG_UPDATE = 1;
	/**
	 * 当前的进度值
	 */
	int mCurUpdate;
	/**
	 * The Handler is built when the service is constructed, on the main thread, so handleMessage
	 * runs there. The worker stores mCurUpdate first and then posts MSG_UPDATE, so each message
	 * broadcasts the latest stored value.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:
					Intent intent = new Intent(DownloadProgressDialog.ACTION_UPDATE);
					intent.putExtra(DOWNLOAD_VALUE, mCurUpdate);
					sendBroadcast(intent);
					break;
				default:
					super.handleMessage(msg);
			}
		}

	};

	/**
	 * Every ACTION_START overwrites these two flags, including one that only shows the
	 * "downloading" toast.
	 */
	private boolean mIsBackground = false;
	private boolean mInstall = false;
	/**
	 * Volatile because onStartCommand writes it on the main thread while the worker loop reads it.
	 */
	private volatile boolean mIsStart = false;
	/**
	 * Starts true. It turns false only when the rename fails or a non-cancel exception occurs, and
	 * nothing sets it back to true.
	 */
	private boolean mIsSuccess = true;
	// Set while MainActivity asks for the install permission, so the dialog does not close the app
	private boolean mWaitPermission = false;

	/**
	 * This variant puts no URL or version extras on the intent.
	 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, DownloadService.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	public static void actionStart(Context ctx, String url, String version) {
		Intent i = new Intent(ctx, DownloadService.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(ACTION_START);
		i.putExtra(APK_DOWNLOAD_URL, url);
		i.putExtra(APK_DOWNLOAD_VERSION, version);
		ctx.startService(i);
	}

	/**
	 * DOWNLOAD_MODE sends progress to the notification instead of to the dialog. It also skips
	 * launching the installer unless DOWNLOAD_INSTALL is set as well.
	 */
	public static void actionStartBackground(Context ctx, String url, String version) {
		Intent i = new Intent(ctx, DownloadService.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(ACTION_START);
		i.putExtra(APK_DOWNLOAD_URL, url);
		i.putExtra(APK_DOWNLOAD_VERSION, version);
		i.putExtra(DOWNLOAD_MODE, true);
		ctx.startService(i);
	}

	public static void actionStartBackgroundAndInstall(Context ctx, String url, String version) {
		Intent i = new Intent(ctx, DownloadService.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(ACTION_START);
		i.putExtra(APK_DOWNLOAD_URL, url);
		i.putExtra(APK_DOWNLOAD_VERSION, version);
		i.putExtra(DOWNLOAD_MODE, true);
		i.putExtra(DOWNLOAD_INSTALL, true);
		ctx.startService(i);
	}

	/**
	 * The stop request is delivered through onStartCommand like a start, distinguished only by its
	 * action.
	 */
	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, DownloadService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A null intent or a missing action is ignored and the method returns 0.
		if (intent == null || TextUtils.isEmpty(intent.getAction()))
			return 0;
		if (intent.getAction().equals(ACTION_STOP)) {
			// Clearing the flag makes the worker throw its cancel exception after its next read.
			// stopSelf then leads to onDestroy's STOPPED broadcast.
			mIsStart = false;
			stopSelf();
		} else if(intent.getAction().equals(ACTION_START)) {
			mIsBackground = intent.getBooleanExtra(DOWNLOAD_MODE, false);
			mInstall = intent.getBooleanExtra(DOWNLOAD_INSTALL, false);
			// While a worker is running, further starts only show a toast.
			if(!mIsStart) {
				mIsStart = true;
				new Thread(){
					@Override
					public void run() {
						// The network and file I/O run on this plain thread, off the main thread.
						onHandleIntent(intent);
					}
				}.start();
			} else {
				ToastUtil.show("下载中");
			}
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 获取下载得APK文件
	 */
	private static File getApkFile(String version, String suffix) {

		// Example: version "2.1" with suffix "tmp" gives <dir>/xbud_teacher_2.1.tmp inside the
		// directory returned by Log.getDiskCacheDir("apk").
		String dirPath = Log.getDiskCacheDir("apk").getAbsolutePath();
		Log.d(TAG,"getApkFile: "+dirPath + "/xbud_teacher_" + version + "." + suffix);
		return new File(dirPath + "/xbud_teacher_" + version + "." + suffix);
	}

	/**
	 * Always uses the .apk suffix, which is the name a finished download gets after its rename.
	 */
	public static File getApkFile(String version) {
		return getApkFile(version, "apk");
	}

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	private void initNotification() {
		mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// On O and later, a channel is required. It is created with id "1000", high importance and
		// vibration off. Older builders take no channel.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String CHANNEL_ONE_ID = String.valueOf(NOTIFICATION_ID);
			String CHANNEL_ONE_NAME = "校步点";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
					CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
			//Configure the notification channel.
			notificationChannel.enableVibration(false);
			notificationChannel.setVibrationPattern(new long[]{0});
			mNotifyManager.createNotificationChannel(notificationChannel);
			mBuilder = new NotificationCompat.Builder(this,CHANNEL_ONE_ID);
		} else {
			mBuilder = new NotificationCompat.Builder(this);
		}
		String appName = getString(getApplicationInfo().labelRes);
		mBuilder.setContentTitle(appName)
				.setSmallIcon(R.drawable.small_icon).setLargeIcon(
						BitmapFactory.decodeResource(this.getResources(),
								R.mipmap.app_icon));
		mBuilder.setTicker("开始下载校步点");
		// The notification is posted first with only a title, icons and ticker. updateProgress
		// adds the progress bar in background mode.
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * 获取应用安装权限
	 */
	public static boolean isHasInstallPermissionWithO(Context context) {
		// A null context gives false. canRequestPackageInstalls exists only from O, and the caller
		// checks greaterOrEqualO before calling it.
		if (context == null) {
			return false;
		}
		return context.getPackageManager().canRequestPackageInstalls();
	}


	protected void onHandleIntent(Intent intent) {
		// STARTED is sent before connecting, so the dialog shows 0% right away.
		sendBroadcast(new Intent(DownloadProgressDialog.ACTION_STARTED));
		initNotification();
		String urlStr = intent.getStringExtra(APK_DOWNLOAD_URL);

		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(10 * 1000);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// Asking for identity encoding keeps the response uncompressed, so the content length
			// matches the bytes read and the percentage can reach 100.
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			urlConnection.connect();
			//若服务器返回404，则调用urlConnection.getinputStream()时抛出：java.io.FileNotFoundException: http://路径   异常
			long bytetotal = urlConnection.getContentLength();
			// getContentLength gives -1 when the length is unknown. In that case bytetotal is not
			// positive and progress stays 0.
			long bytesum = 0;
			in = urlConnection.getInputStream();

			File apkFile = getApkFile(intent.getStringExtra(APK_DOWNLOAD_VERSION), "tmp");
			// Any leftover temp file from an earlier attempt is removed first.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int byteread = 0;
			int oldProgress = 0;
			while ((byteread = in.read(buffer)) != -1) {
				// Cancellation is checked after every read. The special message lets the catch
				// block tell a cancel apart from a failure.
				if (!mIsStart) {
					throw new Exception("取消下载");
				}
				bytesum += byteread;
				out.write(buffer, 0, byteread);
				// The multiply is done in long. For example, 5,242,880 of 10,485,760 bytes gives
				// 50. Because updates are sent only when the percentage changes, there are at most
				// about 100.
				int progress = bytetotal > 0 ? (int) (bytesum * 100L / bytetotal) : 0;
				// 如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
				if (progress != oldProgress) {
					updateProgress(progress);
				}
				oldProgress = progress;
			}
			File newApkFile = getApkFile(intent.getStringExtra(APK_DOWNLOAD_VERSION), "apk");
			// The .apk name appears only after the whole stream has been written. A failed rename
			// counts as a failure.
			if (apkFile.renameTo(newApkFile)) {
				//下载成功，将通知移除掉
				mNotifyManager.cancel(NOTIFICATION_ID);
				Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
				// From N on, the file is shared through a content URI. Its authority, the package
				// name plus ".fileProvider", must match the provider declared for the app.
				if (SdkVersionUtil.greaterOrEqualN()) {
					Uri apkUri = FileProvider.getUriForFile(this.getApplicationContext(),
							this.getApplicationContext().getPackageName() + ".fileProvider", newApkFile);

					if (SdkVersionUtil.greaterOrEqualO()) {
						// Without install permission, the URI is posted on EventBus and the method
						// returns without launching the installer. The finally block still calls
						// stopSelf.
						boolean hasInstallPermission = isHasInstallPermissionWithO(this);
						if (!hasInstallPermission) {
							mWaitPermission = true;
							EventBus.getDefault().post(apkUri);
							return;
						}
					}
					installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					installAPKIntent.setDataAndType(apkUri,
							"application/vnd.android.package-archive");
				} else {
					installAPKIntent.setDataAndType(Uri.fromFile(newApkFile),
							"application/vnd.android.package-archive");
				}
				// In background mode without install, the .apk is kept and nothing is launched.
				// Foreground mode always launches the installer.
				if (mIsBackground) {
					if (mInstall) {
				installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				this.startActivity(installAPKIntent);
					}
				} else {
				installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				this.startActivity(installAPKIntent);
				}

			} else {
				// The rename failed, so the result is reported as failure and the notification is
				// removed.
				mIsSuccess = false;
				mNotifyManager.cancel(NOTIFICATION_ID);
			}
		} catch (Exception e) {
			// A cancel is not a failure, so mIsSuccess stays as it was.
			if ("取消下载".equals(e.getMessage())) {
				Log.e(TAG, "用户取消下载！" + e.toString());
			} else {
				mIsSuccess = false;
				Log.e(TAG, "下载安装文件失败！" + e.toString());
				if (mIsBackground) {
					mNotifyManager.cancel(NOTIFICATION_ID);
				}
			}
		} finally {
			// Both streams are closed on every path, including an early return. stopSelf always
			// runs here, which leads to onDestroy and its STOPPED broadcast.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			stopSelf();
		}
	}

	private void updateProgress(int progress) {
		// Background mode draws a 0–100 bar in the notification. Foreground mode stores the value
		// and lets mHandler broadcast it from the main thread.
		if (mIsBackground) {
			mBuilder.setContentText("下载进度" + progress + "%").setProgress(100,
					progress, false);
			mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
		} else {
			mCurUpdate = progress;

			Message msg = this.mHandler.obtainMessage(MSG_UPDATE);
			this.mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(DownloadProgressDialog.ACTION_STOPPED);
		intent.putExtra(DownloadService.DOWNLOAD_RESULT, mIsSuccess);
		// STOPPED carries mIsSuccess and is skipped while install permission is pending. Removing
		// MSG_UPDATE drops queued progress messages that have not yet run.
		if (!mWaitPermission) sendBroadcast(intent);
		mHandler.removeMessages(MSG_UPDATE);
	}

}
