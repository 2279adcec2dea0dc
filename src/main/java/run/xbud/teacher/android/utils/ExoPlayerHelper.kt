/*
 * Wraps one ExoPlayer bound to a PlayerView. initializePlayer builds a looping player for a URL
 * that reads media through a disk cache held in the companion, which every helper instance shares.
 * A listener forwards buffering and error states to the two constructor callbacks. onResume and
 * onPause start and pause the current player, and killPlayer releases it and detaches the view.
 */
package run.xbud.teacher.android.utils

import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.utils.log.Log

/**
 * @功能描述: ExoPlayer助手
 */
class ExoPlayerHelper(
    private val playerView: PlayerView,
    onError: (ExoPlaybackException) -> Unit,
    onPlayerBuffer: (Boolean) -> Unit,
) {
    /**
     * 视频文件的MediaSource类
     */
    private var mediaSource: ProgressiveMediaSource? = null
    /**
     * Null before initializePlayer and after killPlayer, so the safe-call lifecycle methods do
     * nothing in those states.
     */
    private var exoPlayer: ExoPlayer? = null


    fun initializePlayer(url: String) {
        // Controls hide 1000 ms after the last interaction.
        playerView.controllerShowTimeoutMs = 1000
        // REPEAT_MODE_ALL loops the single media item endlessly. playerListener is set during
        // construction, so it is already non-null here even though it is declared further down.
        val exoPlayer = SimpleExoPlayer.Builder(playerView.context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            addListener(playerListener)
        }
        playerView.player = exoPlayer
        //构造媒体源
        mediaSource = ProgressiveMediaSource.Factory(cacheFactory)
            .createMediaSource(MediaItem.Builder().setUri(Uri.parse(url)).build())
        //设置媒体源
        exoPlayer.setMediaSource(mediaSource!!)
        //准备播放器
        exoPlayer.prepare()
        this.exoPlayer = exoPlayer
    }

    /**
     * 媒体状态监听
     */
    private val playerListener = object : Player.EventListener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // Controls appear automatically only while the player is not playing.
            playerView.controllerAutoShow = !isPlaying
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            // Every state change is reported to onPlayerBuffer: true for STATE_BUFFERING, false
            // for idle, ready or ended.
            Log.d("onPlaybackStateChanged", "onPlaybackStateChanged: $state")
            // 正在缓冲
            onPlayerBuffer(state == Player.STATE_BUFFERING)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            // Errors are passed on without releasing the player, so the caller decides whether to
            // call killPlayer.
            onError(error)
        }
    }

    fun onResume() {
        exoPlayer?.play()
    }

    fun onPause() {
        exoPlayer?.pause()
    }

    fun killPlayer() {
        // After the first call exoPlayer is null, so repeated calls do nothing.
        if (exoPlayer != null) {
            exoPlayer?.release()
            exoPlayer = null
            mediaSource = null
            // Detaching lets the view drop its reference to the released player.
            playerView.player = null
        }
    }

    /**
     * Companion state is shared by all helpers, so every player reads from one cache directory.
     */
    companion object {
        /**
         * 最大的缓存容量 100M
         */
        private const val CACHE_SIZE_MAX: Long = 50 * 1024 * 1024 * 2L

        /**
         * 媒体缓存目录
         */
        private val CACHE_DIR = Log.getDiskCacheDir("media").absolutePath

        /**
         * 懒加载的方式构建单例Cache.Factory工厂方法
         *
         * @return Cache.Factory工厂方法
         */
        private val cacheFactory: CacheDataSource.Factory by lazy {
            // 1.创建一个默认的 DataSource.Factory
            val upstreamFactory =
                DefaultDataSourceFactory(XBUDApplication.instance, "xbud")
            // 2.创建一个 CacheDataSourceFactory
            val cacheFactory = CacheDataSource.Factory()
            // The LRU evictor keeps the cache under CACHE_SIZE_MAX = 50 * 1024 * 1024 * 2 =
            // 104,857,600 bytes (100 MiB). Building it once with by lazy matters, because
            // SimpleCache rejects a second instance on the same folder.
            cacheFactory.setCache(
                SimpleCache(
                    File(CACHE_DIR),
                    LeastRecentlyUsedCacheEvictor(CACHE_SIZE_MAX),
                    ExoDatabaseProvider(XBUDApplication.instance)
                )
            )
            // Cache misses are fetched through the default upstream factory.
            cacheFactory.setUpstreamDataSourceFactory(upstreamFactory)
            // FLAG_BLOCK_ON_CACHE waits while another reader holds the same cached span.
            // FLAG_IGNORE_CACHE_ON_ERROR reads from upstream for the rest of the request if a
            // cache read fails.
            cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
            cacheFactory
        }
    }
}
