/*
 * Previews a class file inside the screen's LoadingEmptyLayout. onCreate creates the presenter,
 * hands it the saved state or else the intent extras, shows loading and calls checkFile. The
 * presenter then answers through showExtra, showError or openFile. openFile builds a TbsReaderView
 * and asks the presenter for the file type and root path; only when preOpen accepts the type does
 * it add the reader to the layout and show it. The reader is kept in a field so onDestroy can stop
 * and drop it.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.os.Bundle
import android.view.ViewGroup
import com.tencent.smtt.sdk.TbsReaderView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.tools.peclass.FileReaderContract
import run.xbud.teacher.android.mvp.presenter.tools.peclass.FileReaderPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout

/**
 * FileName: FileReaderActivity
 * Description: 班课文件预览
 */
class FileReaderActivity : BaseActivity(), FileReaderContract.IView {
    override fun initTitle() {
        mTitleTV.text = "文件浏览"
    }

    /**
     * Set first thing in onCreate; onSaveInstanceState and onDestroy assume it is already
     * assigned.
     */
    private lateinit var mPresenter: FileReaderContract.IPresenter
    override fun setLayoutId(): Int {
        return R.layout.activity_file_reader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = FileReaderPImpl(this)
        // Saved state wins over the launch extras, so after recreation the presenter reads back
        // what it wrote in onSaveInstanceState.
        mPresenter.initExtra(savedInstanceState ?: intent.extras)
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showLoading()
        mPresenter.checkFile()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    private var readerView: TbsReaderView? = null
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
        // The reader stays null when openFile never ran, for example after an error or a refused
        // preOpen.
        readerView?.onStop()
        readerView = null
    }

    override fun showExtra() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showError(message: String) {
        // Called from the download thread, like openFile.
        runOnUiThread {
            findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null, getString(R.string.txt_request_failure), message, "") {
                // Retry repeats the onCreate steps: back to loading, then check the file again.
                findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showLoading()
                mPresenter.checkFile()
            }
        }
    }

    override fun openFile(filePath: String) {
        readerView = TbsReaderView(this) { _, _, _ -> }
        val bundle = Bundle().apply {
            putString("filePath", filePath)
            putString("tempPath", mPresenter.getFileRootPath() + "/temp")
        }
        // A null reader or a false result leaves the layout in its loading state with nothing
        // opened.
        val preOpen = readerView?.preOpen(mPresenter.getFileType(filePath), false) ?: false
        if (preOpen) {
            runOnUiThread {
                readerView?.openFile(bundle)
                findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout)
                    .addView(readerView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
            }
        }
    }

    companion object {
        const val EXTRA_URL = "extra_url"
    }
}
