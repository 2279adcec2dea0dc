/*
 * Lets a user set a new password, entered twice and checked locally before the presenter submits
 * it. The presenter reads the phone and type extras from the launch intent, or from saved state on
 * recreation, and writes them back in onSaveInstanceState. Missing extras lead to showExtra, which
 * reports the failure and finishes. On success startJump forces a logout to the login screen with
 * a success message.
 */
package run.xbud.teacher.android.mvp.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_reset_pwd.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.mvp.contract.ResetPwdContract
import run.xbud.teacher.android.mvp.presenter.ResetPwdPImpl
import run.xbud.teacher.android.utils.ToastUtil

class ResetPwdActivity : BaseActivity(), ResetPwdContract.IView {
    private var mPresenter: ResetPwdContract.IPresenter? = null
    private fun getPresenter(): ResetPwdContract.IPresenter {
        if (mPresenter == null) mPresenter = ResetPwdPImpl(this)
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved state is preferred over the original intent extras.
        getPresenter().initExtra(if (savedInstanceState == null) intent.extras else savedInstanceState)
        // initExtra may already have finished the activity through showExtra, so view setup is
        // skipped in that case.
        if (isFinishing) return
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter once and clears the reference so it is not reused.
        mPresenter?.let {
            it.onDestroy()
            mPresenter = null
        }
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_reset_pwd
    }
    override fun initTitle() {
        mTitleTV.text = "设置密码"
    }

    private fun initView() {
        tvOk.setOnClickListener {
            // Trimming with it <= ' ' strips spaces and control characters at both ends of each
            // entry.
            val pwd = edtPwd.text.toString().trim { it <= ' ' }
            val secondPwd = edtPwdSecond.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(secondPwd)){
                ToastUtil.show("密码不能为空")
                return@setOnClickListener
            }
            // Only length is checked, 6 to 12 inclusive. For example, 5 characters is rejected.
            // The second entry needs no check of its own, since it must equal the first.
            if (pwd.length<6 || pwd.length>12){
                ToastUtil.show("请输入6-12位数字或字母")
                return@setOnClickListener
            }
            if (pwd!=secondPwd){
                ToastUtil.show("密码不一致")
                return@setOnClickListener
            }
            getPresenter().submitInfo(pwd)
        }
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun startJump() {
        XBUDApplication.instance.forceOut2Login("设置成功")
    }

    companion object {

        const val EXTRA_PHONE = "extra_phone"
        const val EXTRA_TYPE = "extra_type"

        /**
         * MainActivity launches this with type 2.
         */
        fun start(activity: Activity, phone: String, type : Int) {
            val intent = Intent(activity, ResetPwdActivity::class.java)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(EXTRA_TYPE,type)
            activity.startActivity(intent)
        }
    }
}
