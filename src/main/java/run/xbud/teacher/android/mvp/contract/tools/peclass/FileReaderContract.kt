/*
 * Declares the MVP contract for a screen that gets a file onto the device and opens it. The
 * presenter restores its extras from a Bundle, checks the file and downloads it through the model.
 * The view shows loading, the file by path, or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class FileReaderContract {
    interface IView : ILoading {
        fun showExtra()
        fun openFile(filePath: String)
        fun showError(message: String)
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        fun checkFile()
        fun getFileType(path: String): String
        /**
         * The presenter takes the folder and file name separately, while the model's downloadFile
         * takes one fileSavePath plus the source URL.
         */
        fun downloadFile(savePath: String, saveName: String)
        fun getFileRootPath(): String
    }

    interface IModel {
        fun downloadFile(downloadUrl: String, fileSavePath: String): Observable<String>
    }
}
