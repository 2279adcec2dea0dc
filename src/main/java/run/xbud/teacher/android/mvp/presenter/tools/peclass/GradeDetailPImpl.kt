/*
 * Loads the per-project scores of one student in one class, lets the view edit each entry by
 * position, and uploads the edited list. The class, user and gender ids come from initExtra or a
 * restored state. getData fills mList; changeValue, changeScore and saveGrade read or write it, so
 * saveGrade sends an empty list if no data has arrived.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import run.xbud.teacher.android.entity.tools.peclass.PEGradeUploadBean
import run.xbud.teacher.android.entity.tools.peclass.PEProjectScoreBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.GradeDetailContract
import run.xbud.teacher.android.mvp.model.tools.peclass.GradeDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class GradeDetailPImpl(view: GradeDetailContract.IView) : BasePImpl<GradeDetailContract.IView, GradeDetailContract.IModel>(), GradeDetailContract.IPresenter {

  private var mCid = 0
  private var mUid = 0
  private var mGender = 0
  private var mList: List<PEProjectScoreBean> = ArrayList<PEProjectScoreBean>()

  init {
    mView = view
    mModel = GradeDetailMImpl()
  }

  override fun getData() {
    addSubscription(mModel.getData(mCid, mUid, mGender)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( { bean ->
          val projectScores = bean.projectScores
          // A null or empty result keeps the previous list and leaves the view unchanged.
          if (projectScores != null && projectScores.isNotEmpty()) {
            mList = projectScores
            mView.showData(mList)
          }
        }, { error ->
          mView.showError(error.message?:"")
        }))
  }

  override fun initExtra(bundle: Bundle?) {
    if (bundle != null) {
      try {
        mCid = bundle.getInt("extra_cid", 0)
        mUid = bundle.getInt("extra_uid", 0)
        mGender = bundle.getInt("extra_gender", 0)
        // Both ids must be positive; gender is read but not checked.
        if (mUid > 0 && mCid > 0) {
          return
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    mView.showExtra()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    outState?.putInt("extra_cid", mCid)
    outState?.putInt("extra_uid", mUid)
    outState?.putInt("extra_gender", mGender)
  }

  override fun saveGrade() {
    // 组装数据
    val uploadData = ArrayList<PEGradeUploadBean>()
    for (item in mList) {
      val uploadBean = PEGradeUploadBean()
      uploadBean.projectId = item.projectId
      // Times in the "分秒" unit are held as seconds and sent as minutes'seconds without padding:
      // 125.7 gives 2 and 5, so "2'5".
      if (item.unit.equals("分秒", false)) {
        val minute = (item.value / 60).toInt()
        val second = (item.value % 60).toInt()
        uploadBean.value = "${minute}'${second}"
      } else {
        // Otherwise scoreType picks the field: 0 sends value, 1 sends score, and any other type
        // leaves the bean's value unset.
        if (item.scoreType == 0) {
          uploadBean.value = item.value.toString()
        } else if (item.scoreType == 1) {
          uploadBean.value = item.score.toString()
        }
      }
      uploadData.add(uploadBean)
    }
    mView.showLoadingDialog()
    addSubscription(mModel.saveGrade(mCid, mUid, uploadData)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( {
          mView.dismissLoadingDialog()
          mView.uploadSuccess()
        }, { error ->
          mView.dismissLoadingDialog()
          // An ApiNullException is handled as a successful save.
          if (error is ApiNullException) {
            mView.uploadSuccess()
          } else {
            mView.showError(error.message?:"")
          }
        }))
  }

  override fun changeValue(position: Int, value: Double) {
    // position must lie inside mList, so these only work after getData has filled it.
    mList[position].value = value
  }

  override fun changeScore(position: Int, value: Double) {
    mList[position].score = value
  }
}
