/*
 * Keeps a class id and gender taken from the bundle, exposes them through cid and gender, and
 * loads the matching project list for the view. initExtra must run before getData, which uses
 * whatever ids are stored.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.peclass.ProjectInfoFragmentContract
import run.xbud.teacher.android.mvp.model.tools.peclass.ProjectInfoFragmentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class ProjectInfoFragmentPImpl(view: ProjectInfoFragmentContract.IView) : BasePImpl<ProjectInfoFragmentContract.IView, ProjectInfoFragmentContract.IModel>(), ProjectInfoFragmentContract.IPresenter {

  private var mCid = 0
  private var mGender = 0
  init {
    mView = view
    mModel = ProjectInfoFragmentMImpl()
  }

  override fun getData() {
    mView.showLoadingDialog()
    addSubscription(mModel.getData(mCid, mGender)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( { list ->
          mView.dismissLoadingDialog()
          // An empty list shows the empty state instead of an empty page.
          if (list.isNotEmpty()) {
            mView.showData(list)
          } else {
            mView.showEmpty()
          }
        }, { error ->
          mView.dismissLoadingDialog()
          mView.showError(error.message?:"")
        }))
  }

  override fun initExtra(bundle: Bundle?) {
    if (bundle != null) {
      try {
        // -1 marks a missing class id, so any other stored value, including 0, is accepted; gender
        // falls back to 0.
        mCid = bundle.getInt("extra_cid", -1)
        mGender = bundle.getInt("extra_gender", 0)
        if (mCid != -1) {
          return
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    mView.showExtra()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    // Both ids are written under the keys initExtra reads, so a restored bundle passes the same
    // check.
    outState?.putInt("extra_gender", mGender)
    outState?.putInt("extra_cid", mCid)
  }

  override val cid: Int
    get() = mCid

  override val gender: Int
    get() = mGender
}
