/*
 * Plays a video in a VideoView from a path passed as an extra, using the standard MediaController.
 * initExtra takes the path and closes the screen when it is missing or empty. onCreate wires the
 * close button and starts playback, and the path is written back to the saved state under the same
 * key.
 */
package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.MediaController
import kotlinx.android.synthetic.main.activity_video_play.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil

class VideoPlayActivity : BaseActivity(){
    override fun initTitle() {

    }

    private var mVideoPath = ""

    override fun setLayoutId() = R.layout.activity_video_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivClose.setOnClickListener {
            // Pauses a running video before the screen closes.
            if(videoView.isPlaying){
                videoView.pause()
            }
            finish()
        }
        val mediaController = MediaController(this)
        videoView.setMediaController(mediaController)
        videoView.setVideoPath(mVideoPath)
        videoView.start()
    }


    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // A null bundle and a missing key both become an empty string, which leads to the toast
        // and finish().
        mVideoPath = bundle?.getString(EXTRA_VIDEO_PATH, "") ?: ""
        if(TextUtils.isEmpty(mVideoPath)){
            ToastUtil.show(getString(R.string.get_extra_fail))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_VIDEO_PATH,mVideoPath)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks that the view exists and pauses only while a video is playing.
        if (videoView != null && videoView.isPlaying) videoView.pause()
    }

    companion object {
        const val EXTRA_VIDEO_PATH = "extra_video_path"
    }

}

/**
 * 看视频
 * */
fun startVideoPlayActivity(activity: Activity, videoPath: String) {
    val intent = Intent(activity, VideoPlayActivity::class.java)
    intent.putExtra(VideoPlayActivity.EXTRA_VIDEO_PATH, videoPath)
    activity.startActivity(intent)
}
