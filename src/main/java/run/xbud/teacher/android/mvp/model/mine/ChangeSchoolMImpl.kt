/*
 * Lists schools and submits a chosen rootUnId, passing values straight to mApiService with no JSON
 * body and returning its Observable.
 */
package run.xbud.teacher.android.mvp.model.mine

import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.mine.ChangeSchoolContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ChangeSchoolMImpl : BaseMImpl(), ChangeSchoolContract.IModel {
    override fun getList(): Observable<List<SetSchoolBean>> {
        return mApiService.schoolList()
    }

    override fun submitSchool(rootUnId: Int): Observable<String> {
        return mApiService.submitSchool(rootUnId)
    }
}
