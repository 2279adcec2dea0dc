/*
 * Full-width, 48 dp tall TextView used as a list footer whose text follows a State: a fixed text
 * for TheEnd, Loading and NetWorkError, and empty text for Normal. Its layout params are
 * RecyclerView's because it is added as a RecyclerView item.
 */
package run.xbud.teacher.android.view.recyclerview.more;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import run.xbud.teacher.android.utils.DensityUtil;

public class LoadingFooter extends TextView {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48)));
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // The state is stored for getState, which RecyclerViewStateUtils reads back.
        mState = state;
        switch (state) {
            case TheEnd:
                setText("没有更多了");
                break;
            case Loading:
                setText("加载中...");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            default:
                setText("");
                break;
        }
    }
}
