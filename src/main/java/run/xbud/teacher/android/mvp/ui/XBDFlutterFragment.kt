/*
 * Embeds a Flutter page and links it to native code over two channels on the engine's Dart
 * executor. The method channel answers Dart's calls for the route, the stored user info as JSON
 * and the request headers, and it forwards auth failures and finish requests. The event channel
 * keeps the sink Dart listens on, so pop can push a pop event. The route comes from arguments set
 * by newInstance and falls back to "/main". The surface view captured at creation is hidden and
 * shown along with the fragment.
 */
package run.xbud.teacher.android.mvp.ui

import android.os.Bundle
import android.view.View

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodChannel

import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.network.HttpLoggingInterceptor
import run.xbud.teacher.android.utils.GsonUtil
import run.xbud.teacher.android.utils.Utils

class XBDFlutterFragment() : FlutterFragment() {
    companion object {

        const val SP_KEY_RUN_GROUP_PWD = "sp_key_run_group_pwd" //跑圈密钥
        private const val CHANNEL_NATIVE = "xbud.run.flutter/native"
        private const val CHANNEL_EVENT = "xbud.run.flutter/flutter"
        private const val EXTRA_KEY_ROUTE = "extra_key_route"

        fun newInstance(route: String): XBDFlutterFragment {
            val fragment = XBDFlutterFragment()
            val args = Bundle()
            args.putString(EXTRA_KEY_ROUTE, route)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Default used until onCreate reads the arguments; a missing bundle or key also yields
     * "/main".
     */
    private var route: String = "/main"
    /**
     * Non-null only between the Dart side's onListen and onCancel. pop checks it to choose between
     * sending an event and finishing.
     */
    private var eventSink: EventSink? = null
    private var flutterSurfaceView: FlutterSurfaceView? = null
    private var forceOutSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        route = arguments?.getString(EXTRA_KEY_ROUTE, "/main") ?: "/main"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The channels and plugins are set up only when the fragment has an engine; with a null
        // flutterEngine nothing here is registered.
        flutterEngine?.let { engine ->
            val nativeChannel =
                MethodChannel(engine.dartExecutor, CHANNEL_NATIVE).also {
                    it.setMethodCallHandler { call, result ->
                        when (call.method) {
                            "getRoute" -> {
                                result.success(route)
                            }
                            "getUserInfo" -> {
                                // Serializes whatever Utils.getUserInfo returns with the shared
                                // Gson instance and sends the JSON string back.
                                result.success(GsonUtil.getInstance().toJson(Utils.getUserInfo()))
                            }
                            "getHeaders" -> {
                                result.success(HttpLoggingInterceptor.getHeader())
                            }
                            "authFailed" -> {
                                // The force-out broadcast is sent at most once per fragment,
                                // because forceOutSent is never reset.
                                if (!forceOutSent) {
                                    forceOutSent = true
                                    XBUDApplication.instance.sendForceOutBroadcast()
                                }
                            }
                            "finishActivity" -> {
                                requireActivity().finish()
                            }
                            else -> {
                                result.notImplemented()
                            }
                        }
                    }
                }
            EventChannel(engine.dartExecutor, CHANNEL_EVENT).setStreamHandler(
                object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventSink?) {
                        eventSink = events
                    }

                    override fun onCancel(arguments: Any?) {
                        eventSink = null
                    }
                }
            )
            // Registers the generated plugins on this engine after the app's own channels are set.
            GeneratedPluginRegister.registerGeneratedPlugins(engine)
        }
    }


    override fun onFlutterSurfaceViewCreated(flutterSurfaceView: FlutterSurfaceView) {
        super.onFlutterSurfaceViewCreated(flutterSurfaceView)
        this.flutterSurfaceView = flutterSurfaceView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a surface view captured in onFlutterSurfaceViewCreated is toggled; before that, the
        // call is skipped.
        flutterSurfaceView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Called by XBDFlutterActivity for the back key. With a listener, Dart receives "pop" and
     * decides what to do; without one, the host activity finishes.
     */
    fun pop() {
        if (eventSink != null) {
            eventSink!!.success("pop")
        } else {
            requireActivity().finish()
        }
    }


}
