/*
 * Callback for a click on a group at a flat position, returning a boolean.
 */
package run.xbud.teacher.android.view.expandableRecyclerView;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
