/*
 * Fetches the class list by calling the inherited API service with no parameters and passing its
 * Observable straight through.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseBean
import run.xbud.teacher.android.mvp.contract.tools.naming.CourseListContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class CourseMImpl : BaseMImpl(), CourseListContract.IModel {
    override fun getData(): Observable<List<CourseBean>> {
        return mApiService.classList()
    }
}
