/*
 * Loads one teaching plan for a class and hands it to the view. initExtra reads the class id and
 * class index from a Bundle, and onSaveInstanceState writes them back under the same keys. getData
 * requests the plan from the model on an IO thread and delivers it on the main thread.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.TeachPlanDetailContract
import run.xbud.teacher.android.mvp.model.tools.peclass.TeachPlanDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class TeachPlanDetailPImpl(view: TeachPlanDetailContract.IView)
    : BasePImpl<TeachPlanDetailContract.IView, TeachPlanDetailContract.IModel>(), TeachPlanDetailContract.IPresenter {

    private var mCid = 0
    private var mClassIndex = 0

    init {
        mView = view
        mModel = TeachPlanDetailMImpl()
    }


    /**
     * The request uses whatever mCid and mClassIndex hold, so initExtra has to run first;
     * otherwise both are 0.
     */
    override fun getData() {
        addSubscription(
            mModel.getData(mCid, mClassIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: PETeachPlanBean ->
                    mView.showData(bean)
                },{ e->
                    if (e is ApiNullException){
                        // An ApiNullException is shown as an empty plan rather than as an error.
                        mView.showEmpty()
                    }else{
                        mView.showError(e.message ?: "")
                    }
                })
        )
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.run {
                mCid = getInt(EXTRA_CID, -1)
                mClassIndex = getInt(EXTRA_CLASS_INDEX, 0)

                // With no class id (default -1), a null bundle or a thrown exception, control
                // reaches showExtra; the class index alone defaults to 0 and is not checked.
                if (mCid != -1){
                    return
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtra()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(EXTRA_CID, mCid)
        outState?.putInt(EXTRA_CLASS_INDEX, mClassIndex)
    }

    override fun getClassIndex(): Int{
        return mClassIndex
    }

    companion object{
        private const val EXTRA_CID = "extra_cid"
        private const val EXTRA_CLASS_INDEX = "extra_class_index"
    }

}
