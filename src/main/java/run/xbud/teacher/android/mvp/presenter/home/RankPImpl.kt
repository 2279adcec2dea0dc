/*
 * Base presenter for the ranking screens. It stores the view before any subclass init block runs.
 * Subclasses set mModel themselves and override getData.
 */
package run.xbud.teacher.android.mvp.presenter.home

import run.xbud.teacher.android.mvp.contract.home.RankContract
import run.xbud.teacher.android.mvp.presenter.BasePImpl

/**
 * 排行 Presenter 基类 实现
 *
 */
open class RankPImpl<T : RankContract.IView, U>(view: T) :
    BasePImpl<T, U>(), RankContract.IPresenter {

    init {
        mView = view
    }

    override fun getData() {
    }

}
