/*
 * Passes straight through to the ApiService to list schools and to submit the chosen rootUnid.
 */
package run.xbud.teacher.android.mvp.model

import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.SetSchoolContract

class SetSchoolMImpl: BaseMImpl(), SetSchoolContract.IModel {
    override fun getList(): Observable<List<SetSchoolBean>> {
        return mApiService.schoolList()
    }

    override fun submitSchool(rootUnid: Int): Observable<String> {
        return mApiService.submitSchool(rootUnid)
    }
}
