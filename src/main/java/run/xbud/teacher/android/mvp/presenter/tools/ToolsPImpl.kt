/*
 * Loads the list for the tools screen: getData shows a built-in two-entry list at once, then
 * replaces it with the model's list, sorted, or with the built-in list again when the model
 * returns none. postPvData sends a module id and item id to the model and ignores both result and
 * error.
 */
package run.xbud.teacher.android.mvp.presenter.tools

import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.mvp.contract.tools.ToolsContract
import run.xbud.teacher.android.mvp.model.tools.ToolsMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.GsonUtil
import run.xbud.teacher.android.utils.ToastUtil

class ToolsPImpl(view: ToolsContract.IView) : BasePImpl<ToolsContract.IView, ToolsContract.IModel>(), ToolsContract.IPresenter {
    init {
        mView = view
        mModel = ToolsMImpl()
    }

    override fun getData() {
        mView.showView(getDefaultData())
        addSubscription(mModel.getList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isEmpty()) {
                        mView.showView(getDefaultData())
                    } else {
                        // Collections.sort uses ToolsBean's own ordering and sorts the received
                        // list in place before it is shown.
                        Collections.sort(it)
                        mView.showView(it)
                    }
                }, {
                    // On an API error only a toast appears, and the built-in list shown first
                    // stays on screen.
                    if (it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                }))
    }

    override fun postPvData(module: Int, itemId: String) {
        addSubscription(mModel.postPvData(module, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {}))
    }

    /**
     * Parses the fixed JSON through Gson with a TypeToken so the generic element type is kept;
     * each call builds a new sorted list whose icon URLs are empty.
     */
    private fun getDefaultData(): MutableList<ToolsBean> {
        val defaultStr = "[" +
                "{\"moduleId\":10001,\"iconUrl\":\"\",\"jumpUrl\":\"xbud://healthyRunning\",\"name\":\"健康跑步\",\"order\":1}," +
                "{\"moduleId\":10002,\"iconUrl\":\"\",\"jumpUrl\":\"xbud://aiSport\",\"name\":\"AI运动\",\"order\":2}" +
                "]"
        val type = object : TypeToken<List<ToolsBean>>() {

        }.type
        val data = GsonUtil.getInstance().fromJson<MutableList<ToolsBean>>(defaultStr, type)
        Collections.sort(data)
        return data
    }
}
