/*
 * A screen for changing the account's phone number: the user requests a verification code for a
 * new number, then submits the number together with that code. Both click handlers trim and check
 * the input before anything reaches the presenter. The presenter is created on first use and
 * released in onDestroy, together with the countdown that runs on the get-code button. When the
 * view contract's changeSuccess is called, the screen closes.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.mine.ChangePhoneNumContract
import run.xbud.teacher.android.mvp.presenter.mine.ChangePhoneNumPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.Regexp
import run.xbud.teacher.android.utils.TimeCountUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class ChangePhoneNumActivity : BaseActivity(), ChangePhoneNumContract.IView {

    private var mPresenter: ChangePhoneNumContract.IPresenter? = null
    /**
     * Creates ChangePhoneNumPImpl with this activity as its view on first access and reuses it
     * after that; once onDestroy clears mPresenter, the next access would build a new one.
     */
    private val presenter: ChangePhoneNumContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = ChangePhoneNumPImpl(this)
            }
            return mPresenter!!
        }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ChangePhoneNumActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Holds the countdown from the most recent get-code tap; each valid tap assigns a new instance
     * here.
     */
    private var timeCountUtil: TimeCountUtil? = null

    /**
     * The presenter's onDestroy is called before the reference is dropped, and the countdown is
     * cancelled so it does not keep running after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
        if (timeCountUtil != null) {
            timeCountUtil!!.cancel()
            timeCountUtil = null
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_change_phone_num
    }


    override fun initTitle() {
        mTitleTV.text = "更换手机号"
    }

    private fun initView() {
        // The !! throws if no user info is stored; an empty stored phone leaves nothing after the
        // colon in the label.
        val userInfo = Utils.getUserInfo()!!
        findViewById<TextView>(R.id.tvPhoneNum).text = String.format("当前手机号：%s", if (TextUtils.isEmpty(userInfo.phone)) "" else userInfo.phone)
        findViewById<TextView>(R.id.tvGetVerCode).setOnClickListener {
            // Trimming with it <= ' ' strips spaces and ASCII control characters from both ends,
            // so input that is only whitespace is treated as empty.
            val phone = findViewById<EditText>(R.id.edtPhoneNum).text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空")
                return@setOnClickListener
            }
            if (!Regexp.isMobilePhone(phone)) {
                ToastUtil.show("输入有效的手机号")
                return@setOnClickListener
            }
            // Only reached when the number is non-empty and passes Regexp.isMobilePhone. The gray
            // background is set right after the request, and the lambda given to TimeCountUtil
            // sets the blue one again; 180000 ms at 1000 ms per tick gives 180 ticks.
            presenter.getVerCode(phone)
            findViewById<TextView>(R.id.tvGetVerCode).setBackgroundResource(R.drawable.gray_bg_border)
            // 3-minute countdown, ticking every second
            timeCountUtil = TimeCountUtil(this, 180000L, 1000L, findViewById<TextView>(R.id.tvGetVerCode)) {
                findViewById<TextView>(R.id.tvGetVerCode).setBackgroundResource(R.drawable.blue_bg_border)
            }
            timeCountUtil!!.setTextColor(
                ContextCompat.getColor(mContext, R.color.text_color_hint),
                ContextCompat.getColor(mContext, R.color.colorPrimary)
            )

            timeCountUtil!!.start()
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Runs the same two phone checks as the get-code button, then requires a non-empty
            // code; the code's format is not checked here.
            val phone = findViewById<EditText>(R.id.edtPhoneNum).text.toString().trim { it <= ' ' }
            val verCode = findViewById<EditText>(R.id.edtVerCode).text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空")
                return@setOnClickListener
            }
            if (!Regexp.isMobilePhone(phone)) {
                ToastUtil.show("输入有效的手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(verCode)) {
                ToastUtil.show("验证码不能为空")
                return@setOnClickListener
            }
            presenter.submitInfo(phone, verCode)
        }
    }

    /**
     * Finishes without calling setResult, so a caller gets no result data.
     */
    override fun changeSuccess() {
        finish()
    }
}
