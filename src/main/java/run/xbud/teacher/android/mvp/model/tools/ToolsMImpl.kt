/*
 * Model for the tools list: it inherits mApiService from BaseMImpl and returns the observable from
 * getToolsInfo as is, without building any request body.
 */
package run.xbud.teacher.android.mvp.model.tools

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.mvp.contract.tools.ToolsContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ToolsMImpl: BaseMImpl(), ToolsContract.IModel{
    override fun getList(): Observable<List<ToolsBean>> {
        return mApiService.getToolsInfo()
    }
}
