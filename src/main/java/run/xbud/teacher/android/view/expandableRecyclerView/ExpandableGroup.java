package run.xbud.teacher.android.view.expandableRecyclerView;

/**
 * A group of an expandable list, as reported to GroupExpandCollapseListener.
 */
public class ExpandableGroup {
}
