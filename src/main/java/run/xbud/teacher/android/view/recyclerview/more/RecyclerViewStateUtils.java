/*
 * Helpers that show a LoadingFooter state at the end of a list wrapped in
 * HeaderAndFooterRecyclerViewAdapter, and read that state back.
 */
package run.xbud.teacher.android.view.recyclerview.more;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewStateUtils {

    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()
                || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        // Lists with fewer inner items than pageSize get no footer. With pageSize 10 and 8 items,
        // the call returns here.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        // The adapter's first footer, if there is one, is taken to be a LoadingFooter; otherwise
        // one is created and added here.
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // Only the error state is tappable; every other state clears the listener.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolling to the last position brings the footer into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }
}
