/*
 * Returns the semester targets by reading the semesterTarget property of mApiService, so no
 * request body is built and there are no parameters to filter by.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import io.reactivex.Observable

import run.xbud.teacher.android.entity.SemesterTargetBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseTargetContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IndoorExerciseTargetMImpl : BaseMImpl(), IndoorExerciseTargetContract.IModel {
    override fun getData(): Observable<List<SemesterTargetBean>> {
        return mApiService.semesterTarget
    }
}
