/*
 * Drives the AI-sport score screen. It loads the sport targets, builds a selector list from them,
 * and then loads the class list for the first target through the same model. The constructor binds
 * the view, creates the model and reads the root unit id from the logged-in user. initExtra
 * restores the mid before any request, and onSaveInstanceState writes it back under the same key.
 * requestTargetList feeds requestClassList, which caches the chosen target so later calls can pass
 * -1 or empty values and reuse it. Both requests run on the IO scheduler and deliver results on
 * the main thread.
 */
package run.xbud.teacher.android.mvp.presenter.tools.aisport

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.mine.MyStudentClassBean
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.mine.MyStudentContract
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportScoreContract
import run.xbud.teacher.android.mvp.model.mine.MyStudentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.replaceGrades

/**
 * AI运动成绩Presenter接口实现类
 */
class AISportScorePImpl(view: AISportScoreContract.IView) :
    BasePImpl<AISportScoreContract.IView, MyStudentContract.IModel>(),
    AISportScoreContract.IPresenter {
    private var mRootUnId: Int = -1
    /**
     * mSid, mGoalId, mGoalName and mGrades hold the last target given to requestClassList; -1 and
     * empty mean none has been chosen yet.
     */
    private var mSid: Int = -1
    private var mGoalId: Int = -1
    /**
     * Starts at 0, so a null bundle leaves the request using 0, while a bundle without the key
     * yields -1.
     */
    private var mMid: Int = 0
    private var mGoalName: String = ""
    private var mGrades: String = ""

    init {
        mView = view
        mModel = MyStudentMImpl()
        mRootUnId = Utils.getUserInfo().lastLoginRootUnid
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                mMid = bundle.getInt("extra_mid", -1)
                // A mid other than -1 ends setup here; a missing key, a null bundle or an
                // exception falls through to showExtra.
                if (mMid != -1) return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtra()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("extra_mid", mMid)
    }

    override fun getMid(): Int {
        return mMid
    }


    /**
     * Each argument equal to -1 or empty keeps the stored value, so a call with only sentinels
     * reloads the last chosen target.
     */
    override fun requestClassList(sid: Int, goalId: Int, goalName: String, grades: String) {
        if (sid != -1) {
            mSid = sid
        }
        if (goalId != -1) {
            mGoalId = goalId
        }
        if (grades.isNotEmpty()) {
            mGrades = grades
        }
        if (goalName.isNotEmpty()) {
            mGoalName = goalName
        }

        addSubscription(mModel.getStudentList(mMid, mRootUnId, mSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    mView.dismissLoadingDialog()
                    val list = ArrayList<MyStudentHeadBean>()
                    val replaceGrades = mGrades.replaceGrades()
                    // The header row shows the goal name with the converted grades in parentheses
                    // and carries mGoalId; for example, goal name A and converted grades B give
                    // "A(B)".
                    list.add(MyStudentHeadBean(bean.schoolName, "${mGoalName}(${replaceGrades})", mGoalId))
                    bean.classes?.let {
                        for (classBean in it) {
                            val item = MyStudentClassBean(classBean.className, classBean.totalNum, classBean.classId)
                            // viewType 1 separates class rows from the header, and each row copies
                            // the school and target data so it carries them itself.
                            item.viewType = 1
                            item.schoolName = bean.schoolName
                            item.semesterName = mGoalName
                            item.sId = mGoalId
                            item.grades = "(${replaceGrades})"
                            list.add(item)
                        }
                    }
                    mView.showView(list)
                },
                { error ->
                    if (error is ApiNullException) {
                        // An ApiNullException is treated as no data and shows the empty view; any
                        // other error goes to showError.
                        mView.showEmpty()
                    } else {
                        mView.showError(error)
                    }
                }
            ))
    }


    override fun requestTargetList() {
        addSubscription(mModel.requestTargetList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    if (list.isNotEmpty()) {
                        val showList = ArrayList<AISportTargetBean>()
                        // map is used only for its side effect: apply sets viewType 2 on every
                        // fetched item in place, and the mapped list is discarded.
                        list.map {
                            it.apply { viewType = 2 }
                        }

                        // The resulting order is a label row, a copy of the first target, a second
                        // label row, then all targets, so the first target appears twice; both
                        // label rows use sid and goalId -1.
                        val target = list[0]
                        showList.add(AISportTargetBean(sid = -1, goalId = -1, goalName = "当前选择"))
                        showList.add(
                            AISportTargetBean(
                                sid = target.sid,
                                goalId = target.goalId,
                                goalName = target.goalName,
                                grades = target.grades,
                                viewType = 2
                            )
                        )
                        showList.add(AISportTargetBean(sid = -1, goalId = -1, goalName = "更多选择"))
                        showList.addAll(list)

                        // After the selector is shown, the first target is loaded as the default,
                        // with null grades passed as an empty string.
                        mView.showTarget(showList)
                        // 查询班级列表
                        requestClassList(target.sid,target.goalId,target.goalName,target.grades?:"")
                    } else mView.showEmpty()
                },
                { error ->
                    if (error is ApiException) {
                        // An ApiException shows its message as a toast and an ApiNullException
                        // shows the empty view; other errors change nothing on screen.
                        ToastUtil.show(error.message)
                    } else if (error is ApiNullException) mView.showEmpty()
                }
            ))
    }
}
