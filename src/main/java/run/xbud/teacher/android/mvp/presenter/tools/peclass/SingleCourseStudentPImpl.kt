/*
 * Pages through the students of one class, 20 per request, optionally filtered by a keyword.
 * mPageNum is the next page to fetch and mHasMore says whether another may exist. getData advances
 * both, loadMore continues from them, and searchData resets to page 1 so the next result replaces
 * the list.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleCourseStudentContract
import run.xbud.teacher.android.mvp.model.tools.peclass.SingleCourseStudentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class SingleCourseStudentPImpl(view: SingleCourseStudentContract.IView) : BasePImpl<SingleCourseStudentContract.IView, SingleCourseStudentContract.IModel>(), SingleCourseStudentContract.IPresenter {

  private var mPageNum = 1
  private var mCid = 0
  private var mHasMore = false
  private var mKeyword: String? = null
  init {
    mView = view
    mModel = SingleCourseStudentMImpl()
  }

  override fun getData() {
    // 每页 20 条
    addSubscription(mModel.getData(20, mPageNum, mCid, mKeyword?:"")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ bean ->
          val data = bean.data
          if (data != null && data.isNotEmpty()) {
            if (mPageNum == 1) {
              mView.showData(data)
            } else {
              mView.addData(data)
            }
            // A full page means more may follow: 20 rows sets mHasMore, 13 rows clears it.
            mHasMore = data.size >= 20
            mPageNum++
          } else {
            mHasMore = false
            if (mPageNum == 1) {
              mView.showEmpty()
            }
          }
          mView.removeMoreItem()
        }, { error ->
          mView.dismissLoadingDialog()
          // An error on the first page replaces the list; on later pages only a footer error
          // shows, and mPageNum is unchanged, so a retry fetches the same page.
          if (mPageNum == 1) {
            mView.showError(error.message?:"")
          } else {
            mView.showMoreError()
          }
        }))
  }

  override fun initExtra(bundle: Bundle?) {
    if (bundle != null) {
      try {
        mCid = bundle.getInt("EXTRA_CIDu", -1)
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
    outState?.putInt("EXTRA_CIDu", mCid)
  }

  override fun loadMore() {
    if (mHasMore) {
      // mPageNum stays 1 until the first page loads, so loading more waits for it. The more item
      // is shown right after the request is queued and is removed in getData's success handler.
      if (mPageNum != 1) {
        getData()
        mView.showMoreItem()
      }
    }
  }

  override fun searchData(keyword: String) {
    mKeyword = keyword
    mPageNum = 1
    getData()
  }
}
