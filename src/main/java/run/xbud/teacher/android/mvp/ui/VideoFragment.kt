/*
 * Fragment that builds an ExoPlayerHelper on its view and gives it the url argument, a toast for
 * load failures and a callback that toggles the progress bar. The helper exists from onViewCreated
 * until onDestroyView. onResume resumes it only when autoPlay was set, while onPause always pauses
 * it, and onDestroyView kills it and drops the reference. It must be created through newInstance,
 * because requireArguments throws when there are no arguments.
 */
package run.xbud.teacher.android.mvp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ui.PlayerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.utils.ExoPlayerHelper
import run.xbud.teacher.android.utils.ToastUtil

/**
 * Plays one video (looping, cached) through ExoPlayerHelper; without autoPlay it waits for the
 * player's play button.
 */
class VideoFragment : Fragment() {

    private var mHelper: ExoPlayerHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        mHelper = ExoPlayerHelper(view.findViewById<PlayerView>(R.id.playerView), {
            ToastUtil.show("视频加载失败")
        }, {
            // The callback's flag shows the progress bar when true and hides it when false.
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        // A missing url arrives as an empty string rather than null.
        mHelper!!.initializePlayer(requireArguments().getString(EXTRA_URL, ""))
    }

    override fun onResume() {
        super.onResume()
        // The null-safe calls here and in the later callbacks cover the time after onDestroyView
        // has cleared mHelper.
        if (requireArguments().getBoolean(EXTRA_AUTO_PLAY)) mHelper?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mHelper?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHelper?.killPlayer()
        // Dropping the reference frees the helper and its PlayerView while the fragment itself may
        // stay in the back stack.
        mHelper = null
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_AUTO_PLAY = "extra_auto_play"

        fun newInstance(title: String, url: String, autoPlay: Boolean, fullScreen: Boolean, position: Int): VideoFragment {
            val args = Bundle()
            args.putString(EXTRA_URL, url)
            args.putBoolean(EXTRA_AUTO_PLAY, autoPlay)
            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
