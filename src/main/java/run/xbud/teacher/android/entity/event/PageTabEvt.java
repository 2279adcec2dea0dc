/*
 * Event fired on a repeated tab tap, pairing a tab position with a use type; the EVT_POS constants
 * name positions one to three.
 */
package run.xbud.teacher.android.entity.event;

/**
 * 关于页面重复点击tab的时候
 */
public class PageTabEvt {

    /**
     *三个tab的位置
     */
    //体育
    public static final int EVT_POS_SPORT = 1;
    //社区
    public static final int EVT_POS_COMMUNITY = 2;
    //资讯
    public static final int EVT_POS_NEWS = 3;

    private int position;
    /**
     * Both fields are plain ints with setters, so a position outside the EVT_POS constants, or any
     * useType, is stored unchecked.
     */
    private int useType;




    public PageTabEvt(int position, int useType) {
        this.position = position;
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
