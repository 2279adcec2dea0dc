/*
 * Shows the tools tab as a two-column grid of entries that the presenter loads, and styles the
 * status bar for this tab. onViewCreated builds the list and adapter; onActivityCreated then
 * styles the bar and asks the presenter for data, which returns through showView into the adapter.
 * Tapping an item posts a page-view record with its module id and routes to its jumpUrl.
 * onHiddenChanged restyles the bar when this fragment is shown or hidden, and onDestroy releases
 * the presenter.
 */
package run.xbud.teacher.android.mvp.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.ToolsAdapter
import run.xbud.teacher.android.common.PvModule
import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.mvp.contract.tools.ToolsContract
import run.xbud.teacher.android.mvp.presenter.tools.ToolsPImpl
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.DensityUtil
import run.xbud.teacher.android.utils.RouteUtils
import run.xbud.teacher.android.utils.SdkVersionUtil
import run.xbud.teacher.android.utils.StatusBarUtil
import run.xbud.teacher.android.view.GridSpacingItemDecoration

class ToolFragment : BaseFragment(), ToolsContract.IView {

    private var mPresenter: ToolsContract.IPresenter? = null

    private var mAdapter: ToolsAdapter? = null

    private var mRecyclerView: RecyclerView? = null

    private fun getPresenter(): ToolsContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = ToolsPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tool, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mAdapter = ToolsAdapter(object : ToolsAdapter.OnItemClickListener {
            // The adapter supplies the tapped item's moduleId and jumpUrl; the page-view post is
            // started before navigation begins.
            override fun onItemClick(moduleId: Int, jumpUrl: String) {
                getPresenter().postPvData(moduleId, PvModule.PV_ID)
                RouteUtils.jumpAppActivity(activity, jumpUrl)
            }
        })
        mRecyclerView!!.layoutManager = GridLayoutManager(context, 2)
        // The span count of 2 matches the GridLayoutManager's two columns; the 11dp gap is
        // converted to pixels for the current screen density.
        mRecyclerView!!.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(11f), false))
        mRecyclerView!!.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleStatusBar(false)
        // getData is called after onViewCreated has set mAdapter, so the !! in showView holds for
        // results delivered while the view exists.
        getPresenter().getData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handleStatusBar(hidden)
    }

    override fun showView(list: List<ToolsBean>) {
        mAdapter!!.setData(list)
    }

    /**
     * When shown, lays the title under a transparent status bar and, on API 23 and up, asks for a
     * full-screen layout with dark status-bar icons. When hidden, it replaces those flags with a
     * stable full-screen layout without the light-status-bar flag, so the icons go back to light
     * for the next tab. requireView throws if the fragment has no view.
     */
    private fun handleStatusBar(hidden: Boolean) {
        if (!hidden) {
            StatusBarUtil.setTransparentForImageViewInFragment(
                    activity,
                    requireView().findViewById<TextView>(R.id.tvTitle)
            )
            if (SdkVersionUtil.greaterOrEqualM()) {
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            if (SdkVersionUtil.greaterOrEqualM()) {
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }
}
