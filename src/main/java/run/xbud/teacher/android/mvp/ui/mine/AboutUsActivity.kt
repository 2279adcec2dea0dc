/*
 * Opens an About screen whose title is set in initTitle and whose version label joins the app name
 * and version resources with a literal V between them.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_about_us.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.ui.BaseActivity

/**
 * 描述:关于界面
 */
class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvVersion.text = String.format("%sV%s", getString(R.string.app_name), getString(R.string.about_version))
    }

    public override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }



    public override fun initTitle() {
        mTitleTV.text = "关于校步点"
    }

    companion object {
        /**
         * Starts the screen from the given activity with no extras, since it needs no input.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AboutUsActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
