/*
 * Scroll listener that calls onLoadNextPage when the last item of a LinearLayoutManager list comes
 * into view during a downward scroll. mAtEnd holds the previous result, so the call fires once per
 * arrival and fires again only after the end has left the view.
 */
package run.xbud.teacher.android.view.recyclerview.more;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadNextPage when the last item comes into view while scrolling down.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAtEnd;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean atEnd = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1;
        if (atEnd && !mAtEnd && dy > 0) {
            onLoadNextPage(recyclerView);
        }
        mAtEnd = atEnd;
    }

    public void onLoadNextPage(View view) {
    }
}
