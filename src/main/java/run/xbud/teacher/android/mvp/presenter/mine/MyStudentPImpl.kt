/*
 * Loads the teacher's classes for one semester and flattens them into rows for a sectioned view.
 * It also builds a list for the semester picker. Three values go with every student-list request:
 * the root unit id from the stored user info, the mid from the Bundle and the semester id from
 * setSid. Both requests run on the IO scheduler and deliver their results to the main thread.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.mine.MyStudentClassBean
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.mine.SemesterBean
import run.xbud.teacher.android.mvp.contract.mine.MyStudentContract
import run.xbud.teacher.android.mvp.model.mine.MyStudentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.Utils

class MyStudentPImpl(view: MyStudentContract.IView) :
    BasePImpl<MyStudentContract.IView, MyStudentContract.IModel>(),
    MyStudentContract.IPresenter {

    private var mTitle: String = ""
    /**
     * Starts at 0, but initExtra overwrites it, using -1 when the key is absent.
     */
    private var mMid: Int = 0
    private var mRootUnId: Int = -1
    /**
     * Stays -1 until setSid is called. getData sends whatever value is current at that moment.
     */
    private var mSid: Int = -1

    init {
        mView = view
        mModel = MyStudentMImpl()
        // Read once here. mRootUnId is never reassigned afterwards, so both requests use this
        // value.
        mRootUnId = Utils.getUserInfo().lastLoginRootUnid
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            if (null != bundle) {
                mTitle =
                    bundle.getString("extra_title", "")
                mMid = bundle.getInt("extra_mid", -1)
                if (mMid == -1) {
                    mView.showExtra()
                }
            } else {
                mView.showExtra()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtra()
        }
    }

    override fun getTitle(): String {
        return mTitle
    }

    override fun getMid(): Int {
        return mMid
    }

    override fun setSid(sid: Int) {
        mSid = sid
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getStudentList(mMid, mRootUnId, mSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        mView.dismissLoadingDialog()
                        // The list is typed on MyStudentHeadBean but also takes MyStudentClassBean
                        // rows, which the compiler only allows if the latter is a subtype. The
                        // first entry is always the semester header.
                        val list: MutableList<MyStudentHeadBean> = ArrayList()

                        val headBean = MyStudentHeadBean(
                            data.schoolName,
                            data.semesterName,
                            data.semesterId
                        )
                        list.add(headBean)

                        // A null classes list leaves only the header row, so the view still gets a
                        // one-element list.
                        data.classes?.forEach { classData ->
                            val childBean =
                                MyStudentClassBean(
                                    classData.className,
                                    classData.totalNum,
                                    classData.classId
                                ).apply {
                                    // viewType 1 marks a class row. Each row also copies the
                                    // school name, semester name and semester id from the
                                    // response, so it carries the header data itself.
                                    viewType = 1
                                    schoolName = data.schoolName
                                    semesterName = data.semesterName
                                    sId = data.semesterId
                                }
                            list.add(childBean)
                        }

                        mView.showView(list)
                    },
                    { throwable ->
                        mView.dismissLoadingDialog()
                        // No partial list reaches the view on error. Empty data gets the empty
                        // state, and everything else gets the error state.
                        when (throwable) {
                            is ApiNullException -> {
                                mView.showEmpty()
                            }
                            else -> {
                                mView.showError(throwable)
                            }
                        }
                    })
        )
    }

    override fun requestSemesterList() {
        addSubscription(
            mModel.requestSemesterList(mRootUnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        if (data.isNotEmpty()) {
                            val list: MutableList<SemesterBean> =
                                ArrayList()
                            // map is used only for its side effect: it tags every returned
                            // semester as viewType 2 in place. Its result is discarded.
                            data.map {
                                it.viewType = 2
                            }
                            // The resulting order is a label row (viewType 1, id -1), a copy of
                            // the first semester, a second label row, then all semesters including
                            // the first again. For example, 3 semesters give 6 entries.
                            list.add(SemesterBean(-1, "当前选择", 1))
                            list.add(
                                SemesterBean(
                                    data[0].sid,
                                    data[0].name,
                                    2
                                )
                            )
                            list.add(SemesterBean(-1, "更多选择", 1))
                            list.addAll(data)

                            mView.showSemester(list)
                        }
                    },
                    { throwable ->
                    })
        )
    }
}
