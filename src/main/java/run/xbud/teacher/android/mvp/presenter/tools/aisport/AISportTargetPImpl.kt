/*
 * Drives the AI-sport target screen. It fetches the targets for one sid, builds the same selector
 * layout as the score screen, then loads and formats the detail of the first target. The sid comes
 * from the bundle in initExtra and is saved back under the same key, so requestTargetList depends
 * on initExtra having run first. requestDetail remembers the last goal id and turns the response
 * into display strings. These are a date range, weekly and total goals whose units depend on
 * countOnly, and per-gender action lists parsed from a JSON config.
 */
package run.xbud.teacher.android.mvp.presenter.tools.aisport

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.entity.tools.aisport.ActionConfigBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportTargetContract
import run.xbud.teacher.android.mvp.model.aisport.AISportTargetMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.GsonUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.replaceGrades

/**
 * AI运动目标Presenter接口实现类
 */
class AISportTargetPImpl(view: AISportTargetContract.IView) :
    BasePImpl<AISportTargetContract.IView, AISportTargetContract.IModel>(),
    AISportTargetContract.IPresenter {
    /**
     * Stays -1 when the bundle is null or lacks the key, and that value is then sent to the model.
     */
    private var sid: Int = -1
    /**
     * Holds the last goal id requested, so requestDetail(null) repeats the previous detail
     * request.
     */
    private var goalId: Int = -1

    init {
        mView = view
        mModel = AISportTargetMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            sid = it.getInt("sid", -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("sid", sid)
    }

    override fun requestDetail(goalId: Int?) {
        goalId?.let {
            this.goalId = it
        }
        // The date range joins the start as year.month.day and the end as month.day with a hyphen,
        // so the year is shown only once.
        addSubscription(mModel.requestDetail(this.goalId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    val goalDate = "${DateUtil.formatDate(bean.startTime, "yyyy.MM.dd")}-${
                        DateUtil.formatDate(
                            bean.endTime,
                            "MM.dd"
                        )
                    }"
                    // When countOnly is 1, a fixed label replaces the weekly day limits and the
                    // goals are stated as counts. Any other value shows weekly day limits and
                    // goals in days, each as a male line followed by a female line.
                    var weekGoal = if (bean.countOnly == 1) {
                        "只统计有效次数"
                    } else {
                        "男生：${bean.maleWeeklyUpper}天\n女生：${bean.femaleWeeklyUpper}天"
                    }
                    var goal = if (bean.countOnly == 1) {
                        "男生：${bean.maleGoal}次\n女生：${bean.femaleGoal}次"
                    } else {
                        "男生：${bean.maleGoal}天\n女生：${bean.femaleGoal}天"
                    }
                    var maleGroup = ""
                    var femaleGroup = ""
                    // aiProjectConfig arrives as a JSON string and is parsed into
                    // ActionConfigBean, which supplies the per-gender minimums and action lists.
                    val bodyConfig = GsonUtil.getInstance()
                        .fromJson(bean.aiProjectConfig, ActionConfigBean::class.java)
                    // A positive minimum adds a first line of the form "N choose M"; for example,
                    // 4 male actions with maleMin 2 give 以下动作4选2.
                    if (bodyConfig.maleMin > 0) {
                        maleGroup = "${maleGroup}以下动作${bodyConfig.maleConfig.size}选${bodyConfig.maleMin}\n"
                    }
                    // map serves only as a loop here. Each action adds one newline-terminated
                    // line: the project name, then a group prefix when groupNum is positive, then
                    // the required count. For example, groupNum 3 and count 10 give the name
                    // followed by 3组，每组达标10个.
                    bodyConfig.maleConfig.map {
                        var groupStr = ""
                        if (it.groupNum > 0) {
                            groupStr = "${it.groupNum}组，每组"
                        }
                        maleGroup = "$maleGroup${it.projectName}${groupStr}达标${it.count}个\n"
                    }
                    if (bodyConfig.femaleMin > 0) {
                        femaleGroup = "${femaleGroup}以下动作${bodyConfig.femaleConfig.size}选${bodyConfig.femaleMin}\n"
                    }
                    // Female actions are built the same way from femaleMin and femaleConfig.
                    bodyConfig.femaleConfig.map {
                        var groupStr = ""
                        if (it.groupNum > 0) {
                            groupStr = "${it.groupNum}组，每组"
                        }
                        femaleGroup = "$femaleGroup${it.projectName}${groupStr}达标${it.count}个\n"
                    }

                    // Grades pass through replaceGrades, and a null grades field is shown as
                    // empty.
                    mView.showView(
                        bean.goalName,
                        goalDate,
                        weekGoal,
                        goal,
                        maleGroup,
                        femaleGroup,
                        bean.unnames,
                        bean.grades?.replaceGrades() ?: ""
                    )
                },
                { error ->
                    if (error is ApiException) {
                        // Only an ApiException reaches the view; other errors are not shown.
                        mView.showError(error)
                    }
                }
            ))
    }


    override fun requestTargetList() {
        addSubscription(mModel.requestTargetList(sid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    if (list.isNotEmpty()) {
                        val showList = ArrayList<AISportTargetBean>()
                        // Sets viewType 2 on each fetched item in place; the list returned by map
                        // is not used.
                        list.map {
                            it.apply { viewType = 2 }
                        }

                        // The layout matches the score screen: a label row with sid and goalId -1,
                        // a copy of the first target, another label row, then every target.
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

                        // The first target is then loaded as the default detail, and that call
                        // also stores its goal id.
                        mView.showTarget(showList)
                        // 查询目标详情
                        requestDetail(target.goalId)
                    } else mView.showEmpty()
                },
                { error ->
                    if (error is ApiException) {
                        // An ApiException shows as a toast and an ApiNullException as the empty
                        // view.
                        ToastUtil.show(error.message)
                    } else if (error is run.xbud.teacher.android.network.ApiNullException) mView.showEmpty()
                }
            ))
    }
}
