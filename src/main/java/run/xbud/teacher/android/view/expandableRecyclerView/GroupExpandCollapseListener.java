/*
 * Callback told which ExpandableGroup was expanded or collapsed.
 */
package run.xbud.teacher.android.view.expandableRecyclerView;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);
    void onGroupCollapsed(ExpandableGroup group);
}
