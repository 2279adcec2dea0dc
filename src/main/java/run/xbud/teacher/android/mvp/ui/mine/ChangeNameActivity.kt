/*
 * Lets the user edit their display name: the field is prefilled from the stored user info, and the
 * trimmed entry is passed to the presenter when the user taps the right title text. Empty input is
 * rejected with a toast before any request is made, and changeSuccess closes the screen. The
 * presenter is created lazily and released in onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_change_name.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.mine.ChangeNameContract
import run.xbud.teacher.android.mvp.presenter.mine.ChangeNamePImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

/**
 * 修改用户姓名的视图
 */
class ChangeNameActivity : BaseActivity(), ChangeNameContract.IView {

    private var mPresenter: ChangeNameContract.IPresenter? = null

    val presenter: ChangeNameContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = ChangeNamePImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_change_name
    }

    override fun initTitle() {
        tvTitle.text = "修改姓名"
        rightText.text = "完成"

        leftImage.setOnClickListener {
            onBackPressed()
        }
        rightText.setOnClickListener {
            // Trims characters up to and including the space, so "  Li \n" becomes "Li" and
            // whitespace-only input becomes empty.
            val name = edtName.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空")
                return@setOnClickListener
            }
            presenter.submitInfo(name)
        }
    }

    private fun initView() {
        val info = Utils.getUserInfo()
        info?.run {
            // Without stored user info the field stays as it is, and an empty or null name sets an
            // empty string.
            edtName.setText(if (TextUtils.isEmpty(name)) "" else name)
        }
        ivClear.setOnClickListener {
            edtName.text.clear()
        }
    }

    override fun changeSuccess() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter so a late result no longer reaches a destroyed activity through
        // it.
        mPresenter?.onDestroy()
        mPresenter = null
    }

    companion object {
        /**
         * Passes no extras; the current name comes from Utils.getUserInfo in initView.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ChangeNameActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
