/*
 * Shared base for the contract presenters, declaring only a teardown hook.
 */
package run.xbud.teacher.android.mvp.contract

interface IBasePresenter {

  // 页面销毁时调用
  fun onDestroy()
}
