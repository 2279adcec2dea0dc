/*
 * Sets the roles for a run detail screen with a map track and a check action. The model fetches
 * the detail by rrid and type, and it submits the check result. The view draws start, end and
 * fixed points plus line segments, and centres the map on a list of points.
 */
package run.xbud.teacher.android.mvp.contract.tools.healthyrun

import android.content.Context
import android.os.Bundle
import com.example.map.TypeErrorException
import com.example.map.entity.SWFixedPoint
import com.example.map.entity.SWLatLng
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRCheckRunDetailBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class CheckRunDetailContract {
    interface IView : ILoading {
        fun showRunInfo(bean: HRCheckRunDetailBean)
        fun showExtraError()
        @Throws(TypeErrorException::class)
        fun setStartPoint(lat: Double, lng: Double)
        @Throws(TypeErrorException::class)
        fun setFivePoint(list: ArrayList<SWFixedPoint>)
        @Throws(TypeErrorException::class)
        fun setEndPoint(lat: Double, lng: Double)
        fun showMapCenter(list: ArrayList<SWLatLng>)
        /**
         * addLine takes the two end points of a single segment, so drawing a whole track needs one
         * call for each pair of points.
         */
        @Throws(TypeErrorException::class)
        fun addLine(lastLatLng: SWLatLng, curLatLng: SWLatLng, speedTop: Double, type: Int, speed: Double)
        fun checkSuccess()
    }

    interface IPresenter : IBasePresenter {
        fun getData(context: Context)
        fun getRRID(): Int
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)
        fun checkRun(type: Int, appealStatus: Int, checkContent: String)
    }

    interface IModel {
        fun getData(rrid: Int, type: Int): Observable<HRCheckRunDetailBean>
        fun checkRun(
            type: Int,
            appealStatus: Int,
            checkContent: String,
            rrid: Int,
            mid: Int
        ): Observable<String>
    }
}
