/*
 * Fetches the teacher list by calling mApiService.teacherList with no arguments and returning its
 * Observable of ArrayList<TeacherInfoBean> unchanged.
 */
package run.xbud.teacher.android.mvp.model.mine

import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.TeacherInfoBean
import run.xbud.teacher.android.mvp.contract.mine.TeacherManageContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class TeacherManageMImpl : BaseMImpl(), TeacherManageContract.IModel {

    override  fun getTeacherList(): Observable<ArrayList<TeacherInfoBean>>{
        return mApiService.teacherList()
    }
}
