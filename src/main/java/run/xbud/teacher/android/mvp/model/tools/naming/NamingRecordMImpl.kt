/*
 * Fetches the course record list through the inherited API service with no request body, and
 * returns that Observable directly.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseRecordBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingRecordContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NamingRecordMImpl : BaseMImpl(), NamingRecordContract.IModel {
    override fun getCourseRecordList(): Observable<List<CourseRecordBean>> {
        return mApiService.getNamingRecordList()
    }
}
