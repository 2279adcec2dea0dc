/*
 * Shows the detail of one notice. start passes the notice id as an intent extra, and onCreate
 * hands the extras to a lazily created presenter. Unless that step finished the activity, onCreate
 * then asks the presenter for data. The presenter answers through showLoading, showError or
 * showData, and the error state's retry calls getData again. The presenter is released in
 * onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.home.NoticeDetailBean
import run.xbud.teacher.android.mvp.contract.home.NoticeDetailContract
import run.xbud.teacher.android.mvp.presenter.home.NoticeDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.WebViewActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

class NoticeDetailActivity : BaseActivity(), NoticeDetailContract.IView {

    private var mPresenter: NoticeDetailContract.IPresenter? = null
    /**
     * Creates the presenter on first read and reuses it until onDestroy clears it.
     */
    private val presenter: NoticeDetailContract.IPresenter
        get() {
            if (mPresenter == null) {
                mPresenter = NoticeDetailPImpl(this)
            }
            return mPresenter!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It reads the launch extras, which a recreated activity keeps. A bad extra leads to
        // showExtraError, which finishes the activity.
        presenter.initExtra(intent.extras)
        if (isFinishing) return
        presenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun initTitle() {
        // mTitleTV is provided by BaseActivity, which uses initTitle to fill the title bar.
        mTitleTV.text = "公告"
    }

    override fun showExtraError() {
        ToastUtil.show(R.string.get_extra_fail)
        finish()
    }

    /**
     * Shows both the blocking dialog and the in-layout loading state. Both error and data paths
     * dismiss the dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showLoading()
    }

    override fun showError(message: String) {
        // Ignores replies that arrive after finish(), so no views are touched on a closing
        // activity.
        if (isFinishing) return
        dismissLoadingDialog()
        // The retry action calls getData again, which goes back through showLoading.
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showError(null, getString(R.string.txt_request_failure),
                message, "") { presenter.getData() }
    }

    override fun showData(bean: NoticeDetailBean) {
        if (isFinishing) return
        dismissLoadingDialog()
        findViewById<LoadingEmptyLayout>(R.id.loadingView).showContent()
        findViewById<TextView>(R.id.tvTitle).text = if (TextUtils.isEmpty(bean.title)) "" else bean.title
        // Joins role and publisher with two spaces, leaving the separator out when either is
        // empty. Role "A" with publisher "B" gives "A  B", and publisher "B" alone gives "B".
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(bean.publisherRole)) sb.append(bean.publisherRole)
        if (!TextUtils.isEmpty(bean.publisher)) {
            if (sb.isNotEmpty()) sb.append("  ")
            sb.append(bean.publisher)
        }
        findViewById<TextView>(R.id.tvAuthor).text = sb.toString()
        findViewById<TextView>(R.id.tvTime).text = DateUtil.formatDate(bean.publishDate, "yyyy.MM.dd")
        findViewById<TextView>(R.id.tvContent).text = if (TextUtils.isEmpty(bean.content)) "" else bean.content
        // The image view is hidden when there is no URL, and a load is started only when a URL is
        // present.
        findViewById<ImageView>(R.id.ivImg).visibility = if (TextUtils.isEmpty(bean.imageUrl)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(bean.imageUrl))
            ImageLoadUtils.newInstance().load(findViewById<ImageView>(R.id.ivImg), bean.imageUrl)
        // The button is hidden when it has no text. Its listener is still attached either way.
        findViewById<Button>(R.id.btnBottom).visibility = if (TextUtils.isEmpty(bean.buttonText)) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btnBottom).text = if (!TextUtils.isEmpty(bean.buttonText)) bean.buttonText else ""
        findViewById<Button>(R.id.btnBottom).setOnClickListener {
            // Opens the link only when it is non-empty and starts with "http", which also covers
            // "https". Any other value makes the click do nothing.
            if (!TextUtils.isEmpty(bean.buttonUrl) && bean.buttonUrl.startsWith("http"))
                WebViewActivity.start(this, bean.buttonUrl)
        }
    }

    companion object {
        /**
         * Stores the id under NoticeDetailPImpl.EXTRA_NOTICE_ID, the key the presenter's initExtra
         * receives through intent.extras.
         */
        fun start(activity: Activity, id: Int) {
            val intent = Intent(activity, NoticeDetailActivity::class.java)
            intent.putExtra(NoticeDetailPImpl.EXTRA_NOTICE_ID, id)
            activity.startActivity(intent)
        }
    }

}
