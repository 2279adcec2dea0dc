/*
 * Keeps a debug server override in preferences through SPUtils under three keys: a flag, a host
 * and a port. changeUrl writes all three and closeHost removes them, after which the getters fall
 * back to their built-in defaults.
 */
package run.xbud.teacher.android.utils;

/**
 * 用来方便调试,记录用户输入的url
 */
public class DebugUtils {
    private static final String HOST_FLAG = "host_flag";
    private static final String URL_HOST = "url_host";
    private static final String URL_PORT = "url_port";

    /**
     * 修改host
     */
    public static void changeUrl(String host, int port) {
        SPUtils.setParam(HOST_FLAG, true);
        SPUtils.setParam(URL_HOST, host);
        SPUtils.setParam(URL_PORT, port);
    }

    /**
     * 关闭调试模式
     */
    public static void closeHost() {
        SPUtils.removeParam(HOST_FLAG);
        SPUtils.removeParam(URL_HOST);
        SPUtils.removeParam(URL_PORT);
    }

    /**
     * 判断是否开启了修改host
     */
    public static Boolean isChangeHostOpen() {
        // The cast assumes the flag was stored as a Boolean, as changeUrl does.
        return (Boolean)SPUtils.getParam(HOST_FLAG,false);
    }


    /**
     * 获取保存的host
     */
    public static String getChangeHost() {
        return String.valueOf(SPUtils.getParam(URL_HOST, "http://pre.api.example"));
    }

    /**
     * 获取保存的port
     */
    public static int getChangePort() {
        // Throws ClassCastException if the stored port is not an Integer, as written by changeUrl.
        return (Integer)SPUtils.getParam(URL_PORT, 18081);
    }
}
