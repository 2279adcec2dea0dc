/*
 * View mixin with the two calls that show and dismiss a loading dialog.
 */
package run.xbud.teacher.android.mvp.contract

interface ILoading {
  fun showLoadingDialog()
  fun dismissLoadingDialog()
}
