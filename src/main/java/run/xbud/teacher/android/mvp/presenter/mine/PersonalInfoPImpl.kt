/*
 * Presenter that submits the user's sex through the model on an IO thread. Back on the main
 * thread, it stores the new sex in the cached user info before telling the view. BasePImpl tracks
 * the subscription, so onDestroy cancels a pending request.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.mine.PersonalInfoContract
import run.xbud.teacher.android.mvp.model.mine.PersonalInfoMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class PersonalInfoPImpl(view: PersonalInfoContract.IView) : BasePImpl<PersonalInfoContract.IView, PersonalInfoContract.IModel>(), PersonalInfoContract.IPresenter {

    init {
        mView = view
        mModel = PersonalInfoMImpl()
    }

    override fun submitInfo(sex: Int) {
        addSubscription(
                mModel.submitInfo(sex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A cached user info object is required here, because the !! throws
                            // when it is null.
                            val userInfo = Utils.getUserInfo()!!
                            userInfo.sex = sex
                            Utils.setUserInfo(userInfo)
                            mView.changeSuccess(sex)
                        }, {
                            // Only an ApiException shows a toast; other errors end silently, with
                            // no callback to the view.
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }

}
