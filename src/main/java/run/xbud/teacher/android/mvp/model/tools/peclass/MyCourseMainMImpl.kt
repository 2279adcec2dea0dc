/*
 * Loads the PE course main data from the inherited API service and hands each emitted bean on as a
 * non-null value.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PECourseMainBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.MyCourseMainContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class MyCourseMainMImpl :BaseMImpl(),MyCourseMainContract.IModel {
    override fun getData(): Observable<PECourseMainBean> {
        // The !! requires each emitted value to be non-null. A null throws NullPointerException
        // inside map, and RxJava sends that downstream as onError.
        return mApiService.peCourseMain().map { it!! }
    }
}
