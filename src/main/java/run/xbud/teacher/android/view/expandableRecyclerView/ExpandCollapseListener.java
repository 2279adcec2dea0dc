/*
 * Callback for a group expanding or collapsing, given a position and a count.
 */
package run.xbud.teacher.android.view.expandableRecyclerView;

public interface ExpandCollapseListener {
    void onGroupExpanded(int pos,int num);
    void onGroupCollapsed(int pos,int num);
}
