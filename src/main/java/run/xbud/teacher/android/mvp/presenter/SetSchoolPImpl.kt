/*
 * Lets the user pick a school. getData loads the list from SetSchoolMImpl into the view,
 * setSchoolInfo records the chosen school, and submitInfo sends its rootUnid to the server. After
 * a successful submit, the stored user info takes the school's id, name and logo, and a
 * GetSchoolEvt is posted on the default EventBus. All requests run on the io scheduler and report
 * on the main thread.
 */
package run.xbud.teacher.android.mvp.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

import run.xbud.teacher.android.entity.event.GetSchoolEvt

import run.xbud.teacher.android.mvp.contract.SetSchoolContract
import run.xbud.teacher.android.mvp.model.SetSchoolMImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.log.Log

class SetSchoolPImpl(view: SetSchoolContract.IView):
    BasePImpl<SetSchoolContract.IView, SetSchoolContract.IModel>(),
    SetSchoolContract.IPresenter{

    /**
     * If setSchoolInfo was never called, submitInfo sends and saves these defaults of 0 and empty
     * strings.
     */
    private var mRootUnid = 0
    private var mSchoolName = ""
    private var mLogoImage = ""

    init {
        mView = view
        mModel = SetSchoolMImpl()
    }

    override fun setSchoolInfo(rootUnid: Int, schoolName: String, logoImage: String) {
        mRootUnid = rootUnid
        mSchoolName = schoolName
        mLogoImage = logoImage
    }

    override fun getData() {
        mView.showLoading()
        addSubscription(mModel.getList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.dismissLoading()
                // An empty list only dismisses the loader and leaves the view otherwise unchanged;
                // showView is called only with at least one entry.
                if(it.isNotEmpty())
                    mView.showView(it)
            }, {
                mView.dismissLoading()
                if (it is ApiException){
                    Log.d(
                        "http",
                        "error code: ${it.error} " + "message: ${it.message}"
                    )
                }
                // Every error reaches showError, and an ApiException is first logged with its
                // code.
                mView.showError(it)
            }))
    }

    override fun submitInfo() {
        mView.showLoading()
        addSubscription(mModel.submitSchool(mRootUnid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                mView.dismissLoading()
                // The saved user info is updated and written back before the event is posted and
                // before the view navigates.
                val userInfo = Utils.getUserInfo()!!
                userInfo.lastLoginRootUnid = mRootUnid
                userInfo.schoolName = mSchoolName
                userInfo.logoImg = mLogoImage
                Utils.setUserInfo(userInfo)
                EventBus.getDefault().post(GetSchoolEvt())

                mView.startJump()
            },{ throwable ->
                mView.dismissLoading()
                if(throwable is ApiException){
                    ToastUtil.show(throwable.message)
                }
            }))
    }

}
