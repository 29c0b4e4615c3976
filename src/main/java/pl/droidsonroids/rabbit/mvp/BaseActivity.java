/*
 * Abstract activity base for the MVP layer. onCreate sets the subclass's layout, binds views with
 * ButterKnife, creates the presenter only when none is set, and attaches this activity as its
 * view. onDestroy detaches the presenter and unsubscribes any pending Rx subscriptions before the
 * superclass teardown runs.
 */
package pl.droidsonroids.rabbit.mvp;

import android.os.Bundle;

import butterknife.ButterKnife;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<V extends MvpView, P extends Presenter> extends Message implements MvpView {

    protected P presenter;
    private List<Subscription> disposables = new ArrayList<>();

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views would not exist yet.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // A presenter that is already assigned is reused, not replaced.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        clearSubscriptions();
        super.onDestroy();
    }

    private void clearSubscriptions() {
        for (Subscription subscription : disposables) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        disposables.clear();
    }
}
