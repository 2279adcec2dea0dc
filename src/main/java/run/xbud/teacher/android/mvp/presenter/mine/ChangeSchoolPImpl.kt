/*
 * Builds a sectioned school list for switching campus and submits the chosen school. getSchoolList
 * first inserts a header and the current school from the stored user info. It then appends a
 * second header and the schools returned by the model, so the view gets one flat list in which
 * viewType tells the rows apart. submitInfo sends the chosen root id and, on success, stores it
 * with the school name and logo in the user info before asking the view to jump.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.mine.ChangeSchoolContract
import run.xbud.teacher.android.mvp.model.mine.ChangeSchoolMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class ChangeSchoolPImpl(view: ChangeSchoolContract.IView) : BasePImpl<ChangeSchoolContract.IView, ChangeSchoolContract.IModel>(),ChangeSchoolContract.IPresenter{

    init {
        mView = view
        mModel = ChangeSchoolMImpl()
    }

    /**
     * Flat list handed to the view: headers use viewType 1 and the current school viewType 2,
     * while the returned schools keep whatever viewType the model gave them.
     */
    private val mList = ArrayList<SetSchoolBean>()

    /**
     * Inserts at indices 0 and 1, so the current-school block sits ahead of anything already in
     * mList; with no stored user info nothing is added.
     */
    private fun getCurrentData() {
        val userInfo = Utils.getUserInfo()
        if (userInfo != null) {
            // view type 1: section title, 2: current school
            val titleBean = SetSchoolBean()
            titleBean.name = "当前校区"
            titleBean.viewType = 1
            mList.add(0, titleBean)

            val currBean = SetSchoolBean()
            currBean.name = userInfo.schoolName
            currBean.rootUnid = userInfo.lastLoginRootUnid
            currBean.viewType = 2
            mList.add(1, currBean)
        }
    }

    override fun getSchoolList() {

        mView.showLoadingDialog()
        // Runs before the request, so the current-school rows are in place when the response
        // appends after them.
        getCurrentData()
        addSubscription(
                mModel.getList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            mView.dismissLoadingDialog()
                            // With three returned schools the list becomes header, current school,
                            // header, then the three schools, for six rows; an empty response
                            // leaves the view untouched.
                            if (!it.isEmpty()) {
                                val titleBean = SetSchoolBean()
                                titleBean.viewType = 1
                                titleBean.name = "其他学校"
                                mList.add(mList.size, titleBean)
                                mList.addAll(it)
                                mView.showView(mList)
                            }

                        }, {

                            mView.dismissLoadingDialog()
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }

    override fun submitInfo(rootUnId: Int, schoolName: String, logoImage: String) {
        addSubscription(
                mModel.submitSchool(rootUnId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            mView.showLoadingDialog()
                        }
                        .subscribe({

                            mView.dismissLoadingDialog()
                            // Root id, school name and logo are replaced together, so the stored
                            // user matches the chosen school before startJump.
                            val userInfo = Utils.getUserInfo()
                            userInfo.lastLoginRootUnid = rootUnId
                            userInfo.schoolName = schoolName
                            userInfo.logoImg = logoImage
                            Utils.setUserInfo(userInfo)
                            mView.startJump()
                        }, {

                            mView.dismissLoadingDialog()
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }
}
