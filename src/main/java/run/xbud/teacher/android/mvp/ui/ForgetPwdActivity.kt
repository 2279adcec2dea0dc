/*
 * Runs a forgot-password screen where the user enters a phone number, requests a verification
 * code, and then submits the number with the code. Both buttons check the input on the device
 * before handing work to a presenter that is created on first use. The presenter calls startJump
 * to open ResetPwdActivity. After each code request a 180-second countdown greys out the code
 * button. onDestroy cancels the countdown and releases the presenter.
 */
package run.xbud.teacher.android.mvp.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.ForgetPwdContract
import run.xbud.teacher.android.mvp.presenter.ForgetPwdPImpl
import run.xbud.teacher.android.utils.Regexp
import run.xbud.teacher.android.utils.TimeCountUtil
import run.xbud.teacher.android.utils.ToastUtil

/**
 * 忘记密码
 */

class ForgetPwdActivity : BaseActivity(), ForgetPwdContract.IView {

	companion object {

		/**
		 * Opens this screen with no extras; the phone number is read from the form later, not
		 * passed in.
		 */
		fun start(activity: Activity) {
			val intent: Intent = Intent(activity, ForgetPwdActivity::class.java)
			activity.startActivity(intent)
		}
	}

	private var mPresenter: ForgetPwdContract.IPresenter? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initView()
	}


	override fun setLayoutId(): Int {
		return R.layout.activity_forget_pwd
	}


	override fun initTitle() {
		mTitleTV.text = "忘记密码"
	}

	override fun onDestroy() {
		super.onDestroy()
		// Cancelling the countdown before dropping it stops timer ticks from touching the button
		// after the activity is gone.
		timeCountUtil?.cancel()
		timeCountUtil = null

		mPresenter?.onDestroy()
		mPresenter = null
	}

	private var timeCountUtil: TimeCountUtil? = null
	private fun initView() {

		findViewById<TextView>(R.id.tvGeVerCode).setOnClickListener {
			val phoneNum = findViewById<EditText>(R.id.edtPhoneNum).text.toString().trim()
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtil.show("手机号不能为空")
				return@setOnClickListener
			}

			if (!Regexp.isMobilePhone(phoneNum)) {
				ToastUtil.show("输入有效的手机号")
				return@setOnClickListener
			}


			getPresenter().getVerCode(phoneNum)
			findViewById<TextView>(R.id.tvGeVerCode).setBackgroundResource(R.drawable.gray_bg_border)

			// 180 * 1000 ms with 1000 ms ticks gives 180 one-second updates on the button; the
			// lambda restores the blue border when the countdown finishes.
			timeCountUtil = TimeCountUtil(this, 180 * 1000, 1000, findViewById<TextView>(R.id.tvGeVerCode)) {
				findViewById<TextView>(R.id.tvGeVerCode).setBackgroundResource(R.drawable.blue_bg_border)
			}
			timeCountUtil?.setTextColor(ContextCompat.getColor(this, R.color.text_color_major), ContextCompat.getColor(this, R.color.colorPrimary))
			timeCountUtil?.start()


		}
		findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
			val phoneNum = findViewById<EditText>(R.id.edtPhoneNum).text.toString().trim()
			val verCode = findViewById<EditText>(R.id.edtVerCode).text.toString().trim()
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtil.show("手机号不能为空")
				return@setOnClickListener
			}

			if (!Regexp.isMobilePhone(phoneNum)) {
				ToastUtil.show("输入有效的手机号")
				return@setOnClickListener
			}
			// Only submit requires a non-empty verification code; its format is not checked here.
			if (TextUtils.isEmpty(verCode)) {
				ToastUtil.show("验证码不能为空")
				return@setOnClickListener
			}

			getPresenter().submit(phoneNum, verCode)
		}


	}


	/**
	 * Built on the first click rather than in onCreate. A call after onDestroy would build a fresh
	 * presenter.
	 */
	private fun getPresenter(): ForgetPwdContract.IPresenter {
		if (mPresenter == null) {
			this.mPresenter = ForgetPwdPImpl(this)
		}
		return mPresenter!!
	}

	override fun startJump() {
		// Reads the field when the callback runs, so any edit made after submitting is what gets
		// passed on.
		val phoneNum = findViewById<EditText>(R.id.edtPhoneNum).text.toString().trim()
		ResetPwdActivity.start(this, phoneNum,1)
	}
}
