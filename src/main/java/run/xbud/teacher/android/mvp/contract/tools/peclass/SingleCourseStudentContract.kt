/*
 * Declares the MVP contract for a paged, searchable list of students in one course. The presenter
 * restores its state from a Bundle and drives loading, keyword search and load-more through one
 * model call. The view can replace the list with showData or extend it with addData. Its footer is
 * handled by showMoreItem, showMoreError and removeMoreItem.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentBean
import run.xbud.teacher.android.entity.tools.peclass.PECourseStudentListBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class SingleCourseStudentContract {
    interface IView : ILoading {
        fun showData(list: MutableList<PECourseStudentListBean>)
        fun addData(list: MutableList<PECourseStudentListBean>)
        fun showEmpty()
        fun showError(error: String)
        fun showMoreItem()
        fun showMoreError()
        fun removeMoreItem()

        fun showExtra()
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        fun getData()
        fun searchData(keyword: String)
        fun loadMore()
    }

    interface IModel {
        /**
         * One call serves first load, search and paging, since it takes page size, page number,
         * cid and keyword together and returns a PECourseStudentBean.
         */
        fun getData(pageSize: Int, pageNum: Int, cid: Int, keyword: String): Observable<PECourseStudentBean>
    }
}
