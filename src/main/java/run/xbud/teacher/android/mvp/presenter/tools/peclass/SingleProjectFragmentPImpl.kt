/*
 * Shows one physical-education project's student scores for a class and uploads the scores the
 * teacher enters. initExtra reads the class, project, gender and formatting values from a Bundle,
 * and onSaveInstanceState writes them back under the same keys. getData loads the student list
 * through the model on an IO thread and delivers it to the view on the main thread. Two lists are
 * shared: mList holds every loaded student, and mShowList holds the filtered subset the view shows
 * and edits by position. searchStudent and clearSearch rebuild mShowList from mList, and saveScore
 * uploads the entered scores from mShowList, then drops the uploaded students from mList.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectUploadBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleProjectFragmentContract
import run.xbud.teacher.android.mvp.model.tools.peclass.SingleProjectFragmentMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.ToastUtil

class SingleProjectFragmentPImpl(view: SingleProjectFragmentContract.IView) : BasePImpl<SingleProjectFragmentContract.IView, SingleProjectFragmentContract.IModel>(), SingleProjectFragmentContract.IPresenter{
    companion object{

        /**
         * These Bundle keys are shared by initExtra and onSaveInstanceState, so a saved state can
         * be fed back into initExtra.
         */
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_PROJECT_ID = "extra_project_id"
        const val EXTRA_GENDER = "extra_gender"
        const val EXTRA_DECIMAL_COUNT = "extra_decimal_count"
        const val EXTRA_UNIT = "extra_unit"
        const val EXTRA_SCORE_TYPE = "extra_score_type"
    }

    private var mCid = 0
    private var mProjectId = 0
    private var mGender = 0
    private var mDecimalCount = 0
    private var mUnit = ""
    private var mScoreType = 0

    /**
     * Both lists are filled by addAll from the same data, so they hold the same bean objects, and
     * a score set through mShowList also shows up in mList.
     */
    private var mList = arrayListOf<PESingleProjectListBean>()
    private var mShowList = arrayListOf<PESingleProjectListBean>()

    init {
        mView = view
        mModel = SingleProjectFragmentMImpl()
    }

    override fun getData(finish: Int) {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getData(mCid, mGender, mProjectId, finish)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: PESingleProjectBean ->
                    mView.dismissLoadingDialog()
                    val data = bean.data
                    // A null or empty result leaves both lists as they were, so rows from an
                    // earlier load stay in memory while the view shows its empty state.
                    if (data.isNullOrEmpty()){
                        mView.showEmpty()
                    }else{
                        mList.clear()
                        mShowList.clear()
                        mList.addAll(data)
                        mShowList.addAll(data)
                        mView.showData(mShowList)
                    }
                },{ e->
                    mView.dismissLoadingDialog()
                    mView.showError(e.message ?: "")
                })
        )
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.run {
                mCid = getInt(EXTRA_CID, -1)
                mProjectId = getInt(EXTRA_PROJECT_ID, -1)
                mGender = getInt(EXTRA_GENDER, 0)
                mDecimalCount = getInt(EXTRA_DECIMAL_COUNT, 0)
                mUnit = getString(EXTRA_UNIT, "")
                mScoreType = getInt(EXTRA_SCORE_TYPE, 0)

                // Only when both ids are present does this return early; a null bundle, a missing
                // id (default -1) or a thrown exception all fall through to showExtra.
                if (mCid != -1 && mProjectId != -1){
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
        outState?.putInt(EXTRA_PROJECT_ID, mProjectId)
        outState?.putInt(EXTRA_GENDER, mGender)
        outState?.putInt(EXTRA_DECIMAL_COUNT, mDecimalCount)
        outState?.putString(EXTRA_UNIT, mUnit)
        outState?.putInt(EXTRA_SCORE_TYPE, mScoreType)
    }

    override fun searchStudent(keyword: String) {
        if(mList.isNullOrEmpty()){
            return
        }
        mShowList.clear()
        // Matching is by substring on name or student id, so an empty keyword keeps every student.
        mList.forEach { bean ->
            if (bean.name!!.contains(keyword) || bean.stuId!!.contains(keyword)){
                mShowList.add(bean)
            }
        }
        mView.showData(mShowList)
    }

    override fun saveScore() {
        if (mShowList.isNullOrEmpty()){
            return
        }
        val uploadList = arrayListOf<PESingleProjectUploadBean>()
        mShowList.forEach { bean ->
            // -9999.0 marks a student without an entered score
            if (bean.value != -9999.0){
                // With the minutes-seconds unit, a value of 125.0 gives 125/60 truncated to 2 and
                // 125 % 60 equal to 5, so "2'5" is sent; seconds are not zero-padded, and other
                // units send the Double's plain toString.
                uploadList.add(PESingleProjectUploadBean().apply {
                    this.uid = bean.uid
                    // seconds are uploaded as minutes'seconds
                    this.value = if(mUnit == "分秒"){
                        "${(bean.value/60).toInt()}'${(bean.value %60).toInt()}"
                    }else{
                        bean.value.toString()
                    }
                })
            }
        }
        // If every shown student still holds the marker value, a toast is shown instead of a
        // request.
        if (uploadList.isNullOrEmpty()){
            ToastUtil.show("请先输入学生成绩")
            return
        }
        mView.showLoadingDialog()
        addSubscription(
            mModel.saveScore(mCid, mProjectId, uploadList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ msg ->
                    mView.dismissLoadingDialog()
                    removeUploadedData(uploadList)
                },{ e->
                    mView.dismissLoadingDialog()
                    // An ApiNullException on save is handled like success, so the uploaded
                    // students are still removed.
                    if (e is ApiNullException){
                        removeUploadedData(uploadList)
                    }else{
                        mView.showError(e.message ?: "")
                    }
                })
        )
    }

    /**
     * Each uploaded uid is removed from mList, but mShowList stays unchanged until searchStudent
     * or clearSearch rebuilds it; saveSuccess is called afterwards.
     */
    private fun removeUploadedData(list: MutableList<PESingleProjectUploadBean>){
        list.forEach { uploadBean ->
            mList.removeAll { bean -> uploadBean.uid == bean.uid }
        }
        mView.saveSuccess()
    }

    override fun clearSearch() {
        // This restores the unfiltered list; after a save, it holds only students who were not
        // uploaded.
        mShowList.clear()
        mShowList.addAll(mList)
        if (mShowList.isNullOrEmpty()){
            mView.showEmpty()
        }else{
            mView.showData(mShowList)
        }
    }

    override fun getDecimalCount(): Int {
        return mDecimalCount
    }

    override fun getUnit(): String {
        return mUnit
    }

    override fun getScoreType(): Int {
        return mScoreType
    }

    override fun changeValue(pos: Int, data: Double) {
        // pos indexes mShowList, the list the view was last given, not mList; because the beans
        // are shared, the new value is also seen through mList.
        mShowList[pos].value = data
    }

}
