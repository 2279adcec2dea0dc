/*
 * Fetches update information straight from the ApiService, with no parameters.
 */
package run.xbud.teacher.android.mvp.model

import io.reactivex.Observable
import run.xbud.teacher.android.entity.UpdateInfoBean
import run.xbud.teacher.android.mvp.contract.MainContract

class MainMImpl: BaseMImpl(), MainContract.IModel {
    override fun getUpdateData(): Observable<UpdateInfoBean> {
        return mApiService.updateData()
    }
}
