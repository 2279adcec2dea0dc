/*
 * Presenter base that holds the view, the model and one disposable container, which onDestroy
 * empties.
 */
package run.xbud.teacher.android.mvp.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePImpl<V, M> {

    protected V mView;
    protected M mModel;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void onDestroy() {
        // clear disposes every held subscription but leaves the container usable, so
        // addSubscription still works after onDestroy.
        mDisposables.clear();
    }
}
