/*
 * Starts a file download by passing only the URL to the inherited API service and returning the
 * Observable of String it gives.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.tools.peclass.FileReaderContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class FileReaderMImpl :BaseMImpl(),FileReaderContract.IModel {
    override fun downloadFile(downloadUrl: String, fileSavePath: String): Observable<String> {
        return mApiService.downloadFile(downloadUrl)
    }
}
