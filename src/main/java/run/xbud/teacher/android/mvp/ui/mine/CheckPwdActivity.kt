/*
 * A screen that asks for the current password before allowing a reset. The OK button sends the
 * trimmed entry to the presenter, which is created lazily and released in onDestroy. When the view
 * contract's checkSuccess is called, ResetPwdActivity opens with the stored phone number.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.mine.CheckPwdContract
import run.xbud.teacher.android.mvp.presenter.mine.CheckPwdPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.ResetPwdActivity
import run.xbud.teacher.android.utils.Utils

class CheckPwdActivity : BaseActivity(), CheckPwdContract.IView {

    private var mPresenter: CheckPwdContract.IPresenter? = null
    /**
     * Lazily builds CheckPwdPImpl with this activity as its view; onDestroy clears it.
     */
    private val presenter: CheckPwdContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = CheckPwdPImpl(this)
            }
            return mPresenter!!
        }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, CheckPwdActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_check_pwd
    }

    override fun initTitle() {
        mTitleTV.text = "修改密码"
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            // No empty check happens here, so a blank entry is passed to the presenter as an empty
            // string.
            val pwd = findViewById<EditText>(R.id.edtPwd).text.toString().trim { it <= ' ' }
            presenter.submitInfo(pwd)
        }
    }

    override fun checkSuccess() {
        // Throws if no user info is stored. This screen is not finished, so it stays beneath
        // ResetPwdActivity on the back stack; the literal 2 is passed as it stands.
        val userInfo = Utils.getUserInfo()!!
        ResetPwdActivity.start(this, userInfo.phone, 2)
    }
}
