/*
 * Event object carrying one SetSchoolBean; the constructor with no arguments leaves it null, and
 * getSchoolBean returns whatever was passed in.
 */
package run.xbud.teacher.android.entity.event;

import run.xbud.teacher.android.entity.mine.SetSchoolBean;

/**
 * 获取前一页传输来的学校对象的event事件
 */

public class GetSchoolEvt {
    private SetSchoolBean mBean;

    public GetSchoolEvt(SetSchoolBean bean){
        mBean = bean;
    }

    public GetSchoolEvt(){

    }

    public SetSchoolBean getSchoolBean() {
        return mBean;
    }
}
