/*
 * Opens a document from a URL given in the bundle, downloading it first when no cached copy
 * exists. initExtra stores the URL in mDownloadUrl, which every later step reads, so it or a
 * restored state must come before checkFile. checkFile maps the URL to a path in the disk cache
 * and either opens that file or hands off to an asynchronous OkHttp download that opens it once
 * written.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import android.os.Bundle
import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import run.xbud.teacher.android.mvp.contract.tools.peclass.FileReaderContract
import run.xbud.teacher.android.mvp.model.tools.peclass.FileReaderMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.log.Log

class FileReaderPImpl(view: FileReaderContract.IView) : BasePImpl<FileReaderContract.IView, FileReaderContract.IModel>(), FileReaderContract.IPresenter {

  /**
   * Empty until initExtra sets it; onSaveInstanceState writes it back under the same key.
   */
  private var mDownloadUrl = ""

  init {
    mView = view
    mModel = FileReaderMImpl()
  }

  override fun downloadFile(savePath: String, saveName: String) {
  }

  /**
   * A null bundle, a missing or empty URL, or an exception while reading it all end in showExtra;
   * only a non-empty URL returns early.
   */
  override fun initExtra(bundle: Bundle?) {
    if (bundle != null) {
      try {
        mDownloadUrl = bundle.getString("extra_url", "")?:""
        if (!TextUtils.isEmpty(mDownloadUrl)) {
          return
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    mView.showExtra()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    outState?.putString("extra_url", mDownloadUrl)
  }

  override fun checkFile() {
    val savePath = getFileRootPath()
    // The name is the Utils.md5 result for the URL plus the extension from getFileType, so one URL
    // always maps to one file; a URL without an extension gives a name ending in a bare dot.
    val saveName = Utils.md5(mDownloadUrl, "")+"."+getFileType(mDownloadUrl)
    if (isFileExists(savePath+"/"+saveName)) {
      mView.openFile(savePath+"/"+saveName)
    } else {
      downloadAndOpen(savePath, saveName)
    }
  }

  override fun getFileRootPath(): String {
    val file = Log.getDiskCacheDir("files")
    return file!!.absolutePath
  }

  override fun getFileType(path: String): String {
    if (TextUtils.isEmpty(path)) return ""
    // Only the last path segment counts, without any query: ".../a.pdf?v=1" gives "pdf".
    val name = path.substringBefore('?').substringAfterLast('/')
    val dotIndex = name.lastIndexOf('.')
    if (dotIndex <= -1) return ""
    // For "report.v2.pdf" the last dot is at index 9, giving "pdf"; a name ending in a dot gives
    // an empty string.
    return name.substring(dotIndex+1)
  }

  private fun isFileExists(filePath: String): Boolean {
    val file = File(filePath)
    return file.exists()
  }

  private fun downloadAndOpen(savePath: String, saveName: String) {
    val request = Request.Builder().url(mDownloadUrl).build()
    // A new client is built for each download and the call is queued, so downloadAndOpen returns
    // before anything is written.
    val okHttpClient = OkHttpClient()
    val call = okHttpClient.newCall(request)
    // 异步下载，加入队列
    call.enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        Log.d("AAA", "onFailure")
        mView.showError(e.message ?: "")
      }

      // This runs on the OkHttp callback thread, so openFile is called from there and not from the
      // main thread. On any exception showError is called instead. Both streams are closed in
      // finally either way.
      override fun onResponse(call: Call, response: Response) {
        var input: InputStream? = null
        val buf = ByteArray(2048)
        var len = 0
        var fos: FileOutputStream? = null
        // 储存下载文件的目录
        val dir = File(savePath)
        if (!dir.exists()) {
          dir.mkdirs()
        }
        val file = File(dir, saveName)
        try {
          // A non-2xx status becomes an IOException whose message is the status code, for example
          // "404", which then reaches showError.
          if (!response.isSuccessful) throw IOException(response.code().toString())
          input = response.body()!!.byteStream()
          fos = FileOutputStream(file)
          while ((input!!.read(buf)).also { len = it } != -1) {
            fos.write(buf, 0, len)
          }
          fos.flush()

          // 下载完成
          mView.openFile("$savePath/$saveName")
        } catch (e: Exception) {
          e.printStackTrace()
          // Deleting the partial file keeps checkFile from treating it as a cached copy on the
          // next attempt.
          file.delete()
          mView.showError(e.message ?: "")
        } finally {
          try {
            if (input != null) input.close()
          } catch (e: IOException) {
            e.printStackTrace()
          }
          try {
            if (fos != null) fos.close()
          } catch (e: IOException) {
            e.printStackTrace()
          }
        }
      }
    })
  }
}
