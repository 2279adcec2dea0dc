/*
 * Runs a roll-call screen. initExtra reads the type, cid, course name and crc id from the bundle,
 * and getData loads the attendance list for that cid and crc id. The view later hands the edited
 * list back for saving. uploadData asks the view for confirmation instead of saving when any
 * student still has status 0, while setDataAndUpload saves the list with every status 0 turned
 * into 1. Both paths end in upload, which sends one AttendanceSaveBean and reports success or
 * failure through showSaveStatus.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.request.AttendanceSaveBean
import run.xbud.teacher.android.entity.request.AttendanceSaveItemBean
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean
import run.xbud.teacher.android.mvp.contract.tools.naming.RollCallContract
import run.xbud.teacher.android.mvp.model.tools.naming.AttendanceMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

class RollCallPImpl(view: RollCallContract.IView) : BasePImpl<RollCallContract.IView, RollCallContract.IModel>(), RollCallContract.IPresenter {

    private var mType: Int = 0
    private var mCId: Int = 0
    private var mCourseName: String? = null
    private var mCrcId: Int = 0

    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_COURSE_NAME = "extra_course_name"
        const val EXTRA_CRC_ID = "extra_crc_id"
    }

    init {
        mView = view
        mModel = AttendanceMImpl()
    }

    /**
     * 获取传递的Extra信息
     */
    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                // Only cid falls back to -1 when missing; type and crc id fall back to 0 and the
                // course name to null.
                mCId = it.getInt(EXTRA_CID, -1)
                mCourseName = it.getString(EXTRA_COURSE_NAME)
                mType = it.getInt(EXTRA_TYPE)
                mCrcId = it.getInt(EXTRA_CRC_ID)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    /**
     * 在异常时保存实例
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_CID, mCId)
        outState.putInt(EXTRA_TYPE, mType)
        outState.putInt(EXTRA_CRC_ID, mCrcId)
        outState.putString(EXTRA_COURSE_NAME, mCourseName)
    }

    /**
     * 获取数据
     */
    override fun getData() {
        addSubscription(mModel.getData(mCId, mCrcId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe({
                    if (!it.isEmpty()) {
                        mView.showData(it)
                    } else {
                        mView.showEmpty()
                    }
                }, {
                    // Any failure other than an ApiException carrying code 20008 reaches showError
                    // with its message, or an empty string when the message is null.
                    if (it is ApiException) {
                        // 错误码 20008 只提示，不进入错误页
                        if (it.error == 20008) {
                            ToastUtil.show(it.message)
                        } else {
                            mView.showError(it.message ?: "")
                        }
                    } else {
                        mView.showError(it.message ?: "")
                    }
                }))
    }

    /**
     * 上传点名数据
     */
    override fun uploadData(list: List<AttendanceBean>) {
        // One entry with status 0 is enough to stop the save, and the loop breaks at the first
        // one. An empty list has no such entry, so it is saved straight away as an empty item
        // list.
        var isToEnd = false
        for (bean in list) {
            if (bean.status == 0) {
                isToEnd = true
                break
            }
        }
        if (isToEnd) {
            mView.showConfirmDialog()
        } else {
            val datas = ArrayList<AttendanceSaveItemBean>()
            for (bean in list) {
                datas.add(AttendanceSaveItemBean(bean.uid, bean.status))
            }
            upload(AttendanceSaveBean(mCId, datas, mCrcId))
        }
    }

    /**
     * 获取点名类型
     */
    override val type: Int get() = mType

    /**
     * 获取课程名
     */
    override val title: String get() = mCourseName ?: ""

    /**
     * 上传点名数据
     */
    override fun setDataAndUpload(list: List<AttendanceBean>) {
        // Copies each bean's uid and status into a new save item, so the status change below edits
        // the copies and not the list passed in. For example, statuses 0, 2, 0 are sent as 1, 2,
        // 1.
        val datas = ArrayList<AttendanceSaveItemBean>()
        for (bean in list) {
            datas.add(AttendanceSaveItemBean(bean.uid, bean.status))
        }
        // 状态为 0 的项全部改为 1
        datas.indices.filter { datas[it].status == 0 }.forEach { datas[it].status = 1 }
        upload(AttendanceSaveBean(mCId, datas, mCrcId))
    }

    /**
     * 上传数据
     */
    private fun upload(bean: AttendanceSaveBean) {
        // Both uploadData and setDataAndUpload send through here with the stored cid and crc id.
        // showLoading runs on subscribe, and the outcome reaches the view only as true or false,
        // without the error details.
        addSubscription(mModel.saveData(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe({
                    mView.showSaveStatus(true)
                }, {
                    mView.showSaveStatus(false)
                }))
    }


}
