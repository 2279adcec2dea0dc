/*
 * Whatever broadcast arrives, its action and extras are ignored. The application instance is
 * always told to force the user back to login with an expired-session message.
 */
package run.xbud.teacher.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import run.xbud.teacher.android.XBUDApplication;

public class ForceOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //登陆失效 跳转到登陆页
        XBUDApplication.instance.forceOut2Login("您的登陆已失效，请重新登陆！");
    }
}
