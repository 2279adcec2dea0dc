/*
 * Shows the signed-in user's profile as returned by Utils.getUserInfo and lets them change name,
 * sex and phone. The views are filled in onResume rather than onCreate, so edits made in
 * ChangeNameActivity or ChangePhoneNumActivity appear on return. The user's role decides whether
 * the teacher layout or the admin layout is visible. A sex change goes through the presenter's
 * submitInfo, which reports back through changeSuccess. The presenter is created lazily and
 * released in onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import kotlinx.android.synthetic.main.activity_personal_info.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.mine.PersonalInfoContract
import run.xbud.teacher.android.mvp.presenter.mine.PersonalInfoPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.ActionItemDialog

class PersonalInfoActivity : BaseActivity(), PersonalInfoContract.IView {

    private var mPresenter: PersonalInfoContract.IPresenter? = null
    /**
     * Builds the presenter on first access and rebuilds it if it is used after onDestroy cleared
     * it.
     */
    private val presenter: PersonalInfoContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = PersonalInfoPImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    override fun onResume() {
        super.onResume()
        val user = Utils.getUserInfo()
        // When getUserInfo returns null, no view is touched and the screen keeps its earlier
        // content.
        user?.let {
            // Role 3 is a teacher account; others use the admin layout
            adminLayout.visibility = if (user.role == 3)
                View.GONE else View.VISIBLE
            teacherLayout.visibility = if (user.role == 3)
                View.VISIBLE else View.GONE
            // TextUtils.isEmpty is true for both null and "", so a missing field shows as blank
            // text.
            tvName.text = if (TextUtils.isEmpty(user.name)) "" else user.name
            // Sex 0 shows "女" and any other value shows "男". These match the codes the sex dialog
            // submits.
            tvSex.text = if (user.sex == 0) "女" else  "男"
            tvPhoneNum.text = if (TextUtils.isEmpty(user.phone)) "" else user.phone
            tvSchool.text = if (TextUtils.isEmpty(user.schoolName)) "" else user.schoolName
            tvWorkerNum.text = if (TextUtils.isEmpty(user.campusId)) "" else user.campusId
            // Falls back to the bundled default icon when there is no image URL.
            if (!TextUtils.isEmpty(user.headImgUrl)) {
                ImageLoadUtils.newInstance().load(ivIcon, user.headImgUrl)
            } else {
                ivIcon.setImageResource(R.drawable.default_icon)
            }
            // The admin fields are filled for every role, even while the admin layout is hidden.
            tvAdminName.text = if (TextUtils.isEmpty(user.name)) "" else user.name
            tvAdminSchool.text = if (TextUtils.isEmpty(user.schoolName)) "" else user.schoolName
            tvAccountNum.text =  if (TextUtils.isEmpty(user.accountName)) "" else user.accountName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    public override fun setLayoutId() = R.layout.activity_personal_info

    public override fun initTitle() {
        mTitleTV.text = "个人资料"
    }

    private fun initView() {
        nameLayout.setOnClickListener {
            ChangeNameActivity.start(this)
        }
        sexLayout.setOnClickListener {
            // Choosing "男" submits 1 and choosing "女" submits 0. The dialog can be cancelled, in
            // which case nothing is submitted.
            ActionItemDialog(mContext).builder()
                .setTitle("选择性别")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionItemDialog.SheetItemColor.Black) {
                    presenter.submitInfo(1)
                }.addSheetItem("女", ActionItemDialog.SheetItemColor.Black) {
                    presenter.submitInfo(0)
                }.show()
        }
        phoneNumLayout.setOnClickListener {
            ChangePhoneNumActivity.start(this)
        }
        // Both the teacher and the admin name rows open the same name editor.
        adminNameLayout.setOnClickListener {
            ChangeNameActivity.start(this)
        }
    }

    override fun changeSuccess(sex: Int) {
        // Only the label is updated here. The next onResume redraws the label from getUserInfo.
        tvSex.text = if (sex == 0) "女" else "男"
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, PersonalInfoActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
