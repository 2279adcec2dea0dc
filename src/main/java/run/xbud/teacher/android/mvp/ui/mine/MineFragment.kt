/*
 * Shows the signed-in user's profile summary with entry points to personal info, settings and
 * teacher management. Stored user info is read at two points. When the view is created, it is used
 * to hide teacher management for role 3. On every resume, it refreshes the avatar, name and
 * school, so changes made on other screens appear on return. Status-bar handling runs once the
 * activity is created and again whenever the fragment is shown or hidden.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_mine.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.mvp.ui.BaseFragment
import run.xbud.teacher.android.utils.ImageLoadUtils
import run.xbud.teacher.android.utils.SdkVersionUtil
import run.xbud.teacher.android.utils.StatusBarUtil
import run.xbud.teacher.android.utils.Utils

class MineFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 用户的ROLE是3时隐藏老师管理
        val userInfo = Utils.getUserInfo()
        // When no user info is stored, the layout's own visibility for teacher management stays as
        // it is.
        userInfo?.let {
            if (it.role == 3) {
                teacherManageLayout.visibility = View.GONE
            } else {
                teacherManageLayout.visibility = View.VISIBLE
            }
        }
        headInfoLayout.clickWithTrigger{
            PersonalInfoActivity.start(requireActivity())
        }
        settingLayout.clickWithTrigger{
            SettingActivity.start(requireActivity())
        }
        teacherManageLayout.clickWithTrigger{
            TeacherManageActivity.start(requireActivity(), 0)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleStatusBar(false)
    }

    override fun onResume() {
        super.onResume()
        val userInfo = Utils.getUserInfo()
        userInfo?.let {
            ImageLoadUtils.newInstance().loadAvatar(ivIcon, it.headImgUrl, it.sex)
            // A null or empty name or school becomes an empty string instead of being passed
            // through.
            tvName.text = if (TextUtils.isEmpty(it.name)) {
                ""
            } else {
                it.name
            }
            tvSchool.text = if (TextUtils.isEmpty(it.schoolName)) {
                ""
            } else {
                it.schoolName
            }
        }
    }

    /**
     * Showing or hiding the fragment doesn't run onActivityCreated again, so the status bar is
     * reapplied here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handleStatusBar(hidden)
    }

    private fun handleStatusBar(hidden: Boolean) {
        // The transparent header treatment is applied only while the fragment is visible. On
        // Android M and above, the fullscreen and stable layout flags are set whether it is hidden
        // or not.
        if(!hidden) {
            StatusBarUtil.setTransparentForImageViewInFragment(activity, headInfoLayout)
        }
        if (SdkVersionUtil.greaterOrEqualM()) {
            activity?.window?.decorView?.let {
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }
}
