/*
 * Presenter for a teacher-management screen. getData fetches the teacher list on the io scheduler
 * and reports back on the main thread as a list, an empty state or an error. A type code is read
 * from the arguments under "extra_type", written back under the same key when state is saved, and
 * returned by getType. It stays MY_TEACHER until initExtra reads another value.
 */
package run.xbud.teacher.android.mvp.presenter.mine;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import run.xbud.teacher.android.mvp.contract.mine.TeacherManageContract;
import run.xbud.teacher.android.mvp.model.mine.TeacherManageMImpl;
import run.xbud.teacher.android.mvp.presenter.BasePImpl;
import run.xbud.teacher.android.network.ApiException;
import run.xbud.teacher.android.utils.log.Log;

public class TeacherManagePImpl extends BasePImpl<TeacherManageContract.IView, TeacherManageContract.IModel> implements TeacherManageContract.IPresenter {

    /**
     * The codes that mType can take; initExtra does not check the range, so any int found in the
     * Bundle is kept.
     */
    public static final int MY_TEACHER = 0;
    public static final int MY_RUN = 1;
    public static final int MY_AI_SPORT = 2;
    public static final int MY_NAMING = 3;
    public static final int MY_INDOOR_EXERCISE = 4;

    private int mType = MY_TEACHER;


    public TeacherManagePImpl(TeacherManageContract.IView view) {
        this.mView = view;
        mModel = new TeacherManageMImpl();
    }

    @Override
    public void getData() {
        // Both the success branch and the error branch dismiss this dialog; any new exit path from
        // subscribe must do so too.
        mView.showLoadingDialog();
        addSubscription(mModel.getTeacherList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teacherBeanList -> {
                    mView.dismissLoadingDialog();
                    // A null list and a list of size 0 both lead to showEmpty; showView only gets
                    // lists with at least one teacher.
                    if (teacherBeanList != null && teacherBeanList.size() > 0) {
                        mView.showView(teacherBeanList);
                    } else {
                        mView.showEmpty();
                    }
                }, throwable -> {
                    mView.dismissLoadingDialog();
                    // Only an ApiException logs its server error code; every throwable still
                    // reaches showFirstError.
                    if (throwable instanceof ApiException) {
                        Log.d("http", "error code: " + ((ApiException) throwable).getError() + " message: " + throwable.getMessage());
                    }
                    mView.showFirstError(throwable);
                }));
    }

    @Override
    public void initExtra(Bundle arguments) {
        if (arguments != null) {
            try {
                // A missing key gives MY_TEACHER; if reading throws, mType keeps its earlier value
                // and the view is told.
                mType = arguments.getInt("extra_type", MY_TEACHER);
            } catch (Exception e) {
                e.printStackTrace();
                mView.showExtraError();
            }
        } else {
            // With no arguments, mType stays at its current value, MY_TEACHER on a new presenter.
            mView.showExtraError();
        }
    }


    @Override
    public void onSaveInstance(Bundle outState) {
        if (outState != null) {
            // The same key as initExtra, so passing a restored Bundle back to initExtra brings the
            // type back.
            outState.putInt("extra_type", mType);
        }
    }

    @Override
    public int getType() {
        return mType;
    }
}
