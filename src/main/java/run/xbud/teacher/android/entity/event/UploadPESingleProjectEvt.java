/*
 * Marker event with no fields; its type alone carries the signal.
 */
package run.xbud.teacher.android.entity.event;

/**
 * 体育测试方面的单个项目提交事件
 */

public class UploadPESingleProjectEvt {
    public UploadPESingleProjectEvt() {

    }
}
