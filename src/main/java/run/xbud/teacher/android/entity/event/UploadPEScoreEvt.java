/*
 * Marker event with no fields; its type alone carries the signal.
 */
package run.xbud.teacher.android.entity.event;

/**
 * 用于体质件结束后，自动点击上传所有的成绩
 */

public class UploadPEScoreEvt {
    public UploadPEScoreEvt(){

    }
}
