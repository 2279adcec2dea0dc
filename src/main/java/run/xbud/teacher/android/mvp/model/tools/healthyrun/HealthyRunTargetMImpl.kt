package run.xbud.teacher.android.mvp.model.tools.healthyrun

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRCampusBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunTargetContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class HealthyRunTargetMImpl : BaseMImpl(), HealthyRunTargetContract.IModel {
    /**
     * Takes no parameters. The campus targets come straight from the service call.
     */
    override fun getData(): Observable<List<HRCampusBean>> {
        return mApiService.getHRSingleCampusTarget()
    }
}
