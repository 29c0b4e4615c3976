/*
 * Abstract fragment base with the same presenter cycle as BaseActivity, but tied to the fragment's
 * view rather than to the fragment. The view is inflated and bound first, the presenter is
 * attached once the view exists, and on view teardown the presenter is detached, tracked
 * subscriptions are unsubscribed and views are unbound. Subclasses supply getLayoutId and
 * createPresenter, and can register Rx work through addSubscription.
 */
package pl.droidsonroids.rabbit.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<V extends MvpView, P extends Presenter> extends Fragment implements MvpView {

    protected P presenter;
    private List<Subscription> disposables = new ArrayList<>();

    protected abstract P createPresenter();

    // Inflates the fragment layout and binds its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container is passed only so that layout params resolve.
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    // Called once the view exists: creates the presenter if needed and attaches it.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter field survives onDestroyView, so a recreated view for the same fragment
        // instance gets the same presenter again.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    // Detaches the presenter, cancels subscriptions and unbinds the views.
    @Override
    public void onDestroyView() {
        presenter.detachView();
        for (Subscription subscription : disposables) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Emptying the list means a recreated view starts with no tracked subscriptions.
        disposables.clear();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    /**
     * Work registered here lasts only until onDestroyView, not until the fragment itself is
     * destroyed.
     */
    protected void addSubscription(Subscription subscription) {
        disposables.add(subscription);
    }
}
