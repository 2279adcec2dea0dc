/*
 * Loads one page of a course's students, filtered by keyword, through the inherited API service.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleCourseStudentContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class SingleCourseStudentMImpl :BaseMImpl(),SingleCourseStudentContract.IModel {
    override fun getData(pageSize: Int, pageNum: Int, cid: Int, keyword: String): Observable<PECourseStudentBean> {
        // The service takes cid first and pageNum before pageSize, which differs from this
        // method's parameter order.
        return mApiService.peCourseStudent(cid,pageNum,pageSize,keyword)
    }
}
