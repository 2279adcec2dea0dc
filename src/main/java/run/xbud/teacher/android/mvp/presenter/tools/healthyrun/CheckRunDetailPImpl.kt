/*
 * Presenter for one run record: it reads rrid, mid and type from the bundle, fetches the record,
 * shows its info and draws it on a map, and submits a check result. On success, getData stores
 * speedTop and calls showMapData. showMapData parses the location list and the fixed points from
 * JSON, which may be compressed, converts the fixed points' coordinates through GaoDeUtils, and
 * centres the map. It then schedules drawLocus one second later on the main-thread handler.
 * drawLocus reads the lists and top speed set earlier, and onDestroy removes that pending
 * callback. checkRun sends the review with the stored rrid and mid.
 */
package run.xbud.teacher.android.mvp.presenter.tools.healthyrun

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.example.gaode.GaoDeUtils
import com.example.map.entity.SWFixedPoint
import com.example.map.entity.SWLatLng

import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.tools.healthyrun.FivePoint
import run.xbud.teacher.android.entity.tools.healthyrun.HRCheckRunDetailBean
import run.xbud.teacher.android.entity.tools.healthyrun.LocJsonEntity
import run.xbud.teacher.android.entity.tools.healthyrun.MyLocation
import run.xbud.teacher.android.entity.tools.healthyrun.PointJsonEntity
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.CheckRunDetailContract
import run.xbud.teacher.android.mvp.model.tools.healthyrun.CheckRunDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.GsonUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class CheckRunDetailPImpl(view: CheckRunDetailContract.IView) :
    BasePImpl<CheckRunDetailContract.IView, CheckRunDetailContract.IModel>(),
    CheckRunDetailContract.IPresenter {

    /**
     * Stays -1 only when initExtra gets no bundle. Bundle.getInt returns 0 for a missing key.
     */
    private var mRrId = -1
    private var mMid = 0
    private var mType = 0
    /**
     * Top speed of the record, set in getData and passed to every addLine call.
     */
    private var mSpeedTop = 0.0
    private var mFivePoints = ArrayList<FivePoint>()
    private var mPoints = ArrayList<MyLocation>()
    /**
     * Bound to the main looper so the delayed drawLocus runs on the UI thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    private var mRunnable:Runnable = Runnable {
        drawLocus()
    }

    init {
        mView = view
        mModel = CheckRunDetailMImpl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a drawLocus that is still pending, so it cannot reach the view after destroy.
        mHandler.removeCallbacks(mRunnable)
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                // Missing keys read as 0 instead of failing, so a bundle without them still counts
                // as valid.
                mRrId = it.getInt("extra_rrid")
                mMid = it.getInt("extra_mid")
                mType = it.getInt("extra_type")
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the bundle is missing or could not be read
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt("extra_rrid",mRrId)
        outState?.putInt("extra_mid", mMid)
        outState?.putInt("extra_type", mType)
    }

    override fun getRRID(): Int {
        return mRrId
    }

    override fun getData(context:Context) {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mRrId, mType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.dismissLoadingDialog()
                mSpeedTop = it.speedTop
                mView.showRunInfo(it)
                showMapData(it,context)
            }, {
                mView.dismissLoadingDialog()
                if (it is ApiException) {
                    // Errors that are not ApiException only dismiss the dialog.
                    ToastUtil.show(it.message)
                }
            }))
    }

    private fun showMapData(data:HRCheckRunDetailBean,context:Context){
        var locBean: LocJsonEntity? = null
        var pointJsonEntity:PointJsonEntity? = null
        // A null or empty JSON string leaves the entity null, so the matching list keeps its
        // earlier contents.
        if (!TextUtils.isEmpty(data.allLocJson)){
            locBean =  GsonUtil.getInstance().fromJson(data.allLocJson,
                LocJsonEntity::class.java)
        }
        if (!TextUtils.isEmpty(data.fivePointJson)){
            pointJsonEntity =  GsonUtil.getInstance().fromJson(data.fivePointJson,PointJsonEntity::class.java)
        }
        locBean?.let {
            // When useZip is set, the inner string goes through Utils.uncompress before it is
            // parsed as a list.
            mPoints = if (it.useZip) {
               GsonUtil.getInstance().fromJson(Utils.uncompress(it.allLocJson),
                   object : TypeToken<List<MyLocation>>() {}.type)
            } else {
               GsonUtil.getInstance()
                    .fromJson(
                        it.allLocJson, object :
                            TypeToken<List<MyLocation?>?>() {}.type
                    )
           }
        }
        pointJsonEntity?.let {
            mFivePoints = if (it.useZip) {
               GsonUtil.getInstance().fromJson(Utils.uncompress(it.fivePointJson),
                   object : TypeToken<List<FivePoint>>() {}.type)
            } else {
               GsonUtil.getInstance().fromJson(it.fivePointJson, object :
                   TypeToken<List<FivePoint?>?>() {}.type)
            }
        }
        val latLngList = ArrayList<SWLatLng>()
        // Coordinates are overwritten in place, so drawLocus later draws the fixed points with the
        // converted values. BDConvertToGaoDe takes lon before lat.
        if (!mFivePoints.isNullOrEmpty()){
            for (i in 0 until mFivePoints.size){
                val latLng = GaoDeUtils.BDConvertToGaoDe(
                    mFivePoints[i].lon,
                    mFivePoints[i].lat, context
                )
                mFivePoints[i].lat = latLng.lat
                mFivePoints[i].lon = latLng.lng
                latLngList.add(SWLatLng(mFivePoints[i].lat, mFivePoints[i].lon))
            }
        }
        if (!mPoints.isNullOrEmpty()){
            for (i in 0 until mPoints.size){
                // Points of type -1 are left out of both the map centring and the drawn track.
                if (mPoints[i].type == -1) {
                    continue
                }
                // Track points use gLat and gLng as stored, with no conversion.
                latLngList.add(SWLatLng(mPoints[i].gLat, mPoints[i].gLng))
            }
        }
        if (latLngList.isNotEmpty()){
            mView.showMapCenter(latLngList)
        }
        // Posted 1000 ms later even when both lists are empty.
        mHandler.postDelayed(mRunnable,1000)
    }

    private fun drawLocus() {
        try {
            if (!mFivePoints.isNullOrEmpty()) {
                val swFixedPoints = ArrayList<SWFixedPoint>()
                for (fivePoint in mFivePoints) {
                    swFixedPoints.add(
                        SWFixedPoint(
                            fivePoint.lat,
                            fivePoint.lon,
                            fivePoint.isFixed,
                            fivePoint.position,
                            fivePoint.isPass,
                            fivePoint.pointName
                        )
                    )
                }
                // All fixed points go to the view in a single call.
                mView.setFivePoint(swFixedPoints)
            }
            var lastLatLng: SWLatLng? = null
            var myLocation: MyLocation
            var nowLatLng: SWLatLng
            if (!mPoints.isNullOrEmpty()) {
                for (i in mPoints.indices) {
                    myLocation = mPoints[i]
                    if (myLocation.type == -1) {
                        continue
                    }
                    nowLatLng = SWLatLng(myLocation.gLat, myLocation.gLng)
                    // Segments join consecutive kept points. For A, a type -1 point, B and C, it
                    // draws A–B and B–C. Each segment carries the later point's type and speed.
                    if (lastLatLng != null) {
                        mView.addLine(lastLatLng, nowLatLng, mSpeedTop, myLocation.type, myLocation.speed)
                    }
                    lastLatLng = nowLatLng
                    // Type 5 marks the start and type 6 the end. These points are still joined
                    // into the line like any other.
                    if (myLocation.type == 5) {
                        mView.setStartPoint(myLocation.gLat, myLocation.gLng)
                    }
                    if (myLocation.type == 6) {
                        mView.setEndPoint(myLocation.gLat, myLocation.gLng)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops drawing, and whatever was already drawn stays on the map.
            e.printStackTrace()
        }
    }

    override fun checkRun(type: Int, appealStatus: Int, checkContent: String) {
        mView.showLoadingDialog()
        // Sends mRrId and mMid from the bundle along with the caller's verdict and text.
        addSubscription(mModel.checkRun(type,appealStatus,checkContent,mRrId,mMid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.dismissLoadingDialog()
                mView.checkSuccess()
            }, {
                mView.dismissLoadingDialog()
                if (it is ApiException) {
                    ToastUtil.show(it.message)
                }
            }))
    }
}
