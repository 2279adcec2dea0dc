/*
 * Drives a detail screen for one course entry. initExtra reads cid, class name, student count and
 * mid from the launching bundle, and onSaveInstance writes the same four keys back so they survive
 * recreation. getData loads the course detail list for the stored cid on an IO thread and hands it
 * to the view on the main thread. Until initExtra runs, getData uses cid 0 and the getters return
 * 0 or an empty string.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingDetailContract
import run.xbud.teacher.android.mvp.model.tools.naming.NamingDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class NamingDetailPImpl(view: NamingDetailContract.IView) : BasePImpl<NamingDetailContract.IView, NamingDetailContract.IModel>(), NamingDetailContract.IPresenter {

    /**
     * Set in initExtra, where a missing key gives -1; it stays 0 only when the bundle is null.
     */
    private var mCid: Int = 0
    private var mMid: Int = 0;
    private var mClassName: String = ""
    private var mStudentNum: Int = 0

    companion object {
        private const val EXTRA_CLASS_NAME = "extra_classname"
        private const val EXTRA_CID = "extra_cid"
        private const val EXTRA_STUDENT_NUM = "extra_student_num"
        private const val EXTRA_MID = "extra_mid"
    }

    init {
        mView = view
        mModel = NamingDetailMImpl()
    }

    /**
     * 初始化传递过来的Extra内容
     */
    override fun initExtra(bundle: Bundle?) {
        try {
            // The return inside the inline let leaves initExtra itself, so showExtraError is
            // reached only when the bundle is null or a read throws.
            bundle?.let {
                mCid = it.getInt(EXTRA_CID, -1)
                mClassName = it.getString(EXTRA_CLASS_NAME, "")
                mStudentNum = it.getInt(EXTRA_STUDENT_NUM, -1)
                // Unlike cid and student count, a missing mid reads as 0 rather than -1.
                mMid = it.getInt(EXTRA_MID)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    /**
     * 在异常时保存实例
     */
    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.let {
            it.putInt(EXTRA_CID, mCid)
            it.putString(EXTRA_CLASS_NAME, mClassName)
            it.putInt(EXTRA_MID, mMid)
            it.putInt(EXTRA_STUDENT_NUM, mStudentNum)
        }
    }

    /**
     * 获取课程详情列表
     */
    override fun getData() {
        mView.showLoadingDialog()
        addSubscription((mModel.getCourseDetailList(mCid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // The loading dialog is closed first in both branches, then an empty list goes
                    // to the empty state instead of showData.
                    if (it.isNotEmpty()) {
                        mView.showData(it)
                    } else {
                        mView.showEmpty()
                    }
                }, {
                    mView.dismissLoadingDialog()
                    mView.showError(it)
                }))
    }

    /**
     * 获取班级名
     */
    override fun getClassName(): String = mClassName

    override fun getStudentNum(): Int = mStudentNum

    override fun getCid(): Int = mCid

    override fun getMid(): Int = mMid

}
