/*
 * Presents the student search screen: initExtra reads a title and two ids from the launch bundle,
 * and search, addStudent and removeStudent pass those ids to the model. Each request shows a
 * loading dialog, runs on the io scheduler, switches back to the main thread, dismisses the dialog
 * and then reports a result or an error to the view. Every stream is handed to addSubscription
 * from BasePImpl.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.mine.SearchStudentContract
import run.xbud.teacher.android.mvp.model.mine.SearchStudentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.ToastUtil

class SearchStudentPImpl(view: SearchStudentContract.IView) : BasePImpl<SearchStudentContract.IView, SearchStudentContract.IModel>(), SearchStudentContract.IPresenter {
    /**
     * Both ids stay 0 until initExtra runs, and a missing bundle key sets them to -1; the request
     * methods send whatever value they hold at the time.
     */
    private var mCId: Int = 0
    private var mSId: Int = 0
    private var mTitle: String = ""

    init {
        mView = view
        mModel = SearchStudentMImpl()
    }

    /**
     * Returns early only when both ids are present; a null bundle, a missing id or an exception
     * while reading falls through to showExtra. For example, extra_sid 5 with no extra_cid leaves
     * mCId at -1 and calls showExtra.
     */
    override fun initExtra(bundle: Bundle?) {
        if (bundle != null) {
            try {
                mTitle = bundle.getString("extra_title", "")
                mSId = bundle.getInt("extra_sid", -1)
                mCId = bundle.getInt("extra_cid", -1)
                if (mSId != -1 && mCId != -1) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showExtra()
    }

    override fun search(keyword: String) {
        mView.showLoadingDialog()
        addSubscription(mModel.search(keyword, mSId, mCId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    mView.dismissLoadingDialog()
                    // map the search status of each student to its list item type
                    it.map { bean ->
                        when (bean.status) {
                            0 -> bean.viewType = 2
                            1 -> bean.viewType = 3
                            2 -> bean.viewType = 4
                        }
                    }
                    mView.showView(it)
                }, {
                    mView.dismissLoadingDialog()
                    // API error code 20006 and every non-API error are shown as an empty result,
                    // using the error message or the fallback text when the message is null; other
                    // API errors go to showError.
                    if (it is ApiException) {
                        if (it.error == 20006) {
                            mView.showEmpty(it.message ?: "请核对学生信息进行搜索")
                        } else {
                            mView.showError(it)
                        }
                    } else {
                        mView.showEmpty(it.message ?: "请核对学生信息进行搜索")
                    }
                }))
    }

    override fun addStudent(position: Int, bean: ClassInfoBean) {
        mView.showLoadingDialog()
        // addStudent passes 0 and removeStudent passes 1 as the last argument of
        // addOrDeleteStudent; the position is only echoed back to the view on success.
        addSubscription(mModel.addOrDeleteStudent(mCId, mSId, bean.uid,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    mView.dismissLoadingDialog()
                    mView.addStudentSuccess(position)
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiException) {
                        // Only error code 16601 reaches showAddFailed; every other failure becomes
                        // a toast of the raw message.
                        if (it.error == 16601) {
                            mView.showAddFailed(it.message ?: "添加失败")
                        } else {
                            ToastUtil.show(it.message)
                        }
                    } else {
                        ToastUtil.show(it.message)
                    }

                }))
    }

    override fun removeStudent(position: Int, bean: ClassInfoBean) {
        mView.showLoadingDialog()
        addSubscription(mModel.addOrDeleteStudent(mCId, mSId, bean.uid,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    mView.dismissLoadingDialog()
                    mView.removeStudentSuccess(position)
                }, {
                    mView.dismissLoadingDialog()
                    // An ApiNullException ends silently with the dialog already dismissed; every
                    // other error is toasted.
                    if (it !is ApiNullException) {
                        ToastUtil.show(it.message)
                    }
                }))

    }
}
