/*
 * Hosts an XBDFlutterFragment for the route given in the "route" extra and sends the back key to
 * it, so Flutter can pop its own page before the activity closes.
 */
package run.xbud.teacher.android.mvp.ui

import android.os.Bundle
import android.view.KeyEvent

import run.xbud.teacher.android.R
import run.xbud.teacher.android.utils.StatusBarUtil

class XBDFlutterActivity : BaseActivity() {
    var flutterFragment: XBDFlutterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_flutter
    }

    override fun initTitle() {

    }


    private fun initData() {
        StatusBarUtil.setTranslucentForImageView(this, null)
        val route = intent.getStringExtra("route")
        // Without a route no fragment is added and flutterFragment stays null, so the back key
        // falls through to super.
        route?.let {
            // After recreation the restored fragment is kept instead of adding a second one.
            flutterFragment = supportFragmentManager.findFragmentById(R.id.bodyLayout) as XBDFlutterFragment?
            if (flutterFragment == null) {
                flutterFragment = XBDFlutterFragment.newInstance(it)
                supportFragmentManager.beginTransaction().add(R.id.bodyLayout, flutterFragment!!)
                    .commit()
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // pop either sends a pop event to Dart or, when nothing is listening, finishes the
            // activity.
            flutterFragment?.let {
                it.pop()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
