/*
 * Fragment base that offers a check for whether the view exists and a single loading dialog
 * created the first time it is needed.
 */
package run.xbud.teacher.android.mvp.ui;

import androidx.fragment.app.Fragment;

import run.xbud.teacher.android.view.LoadingDialog;

public class BaseFragment extends Fragment {

    protected boolean isCreated = true;
    private LoadingDialog mLoadingDialog;

    public boolean hasExist() {
        // This is true only between onCreateView returning a view and onDestroyView, so async
        // callbacks can check it before touching views.
        return getView() != null;
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            // requireContext throws if the fragment is not attached.
            mLoadingDialog = new LoadingDialog(requireContext());
        }
        mLoadingDialog.showDialog("加载中...");
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hideDialog();
        }
    }
}
