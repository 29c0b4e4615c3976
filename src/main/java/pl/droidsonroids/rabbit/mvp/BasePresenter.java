/*
 * Base presenter that holds its view through a SoftReference and tracks Rx subscriptions.
 * attachView replaces the reference and then runs the onViewAttached hook. detachView drops the
 * reference and unsubscribes every tracked subscription still active.
 */
package pl.droidsonroids.rabbit.mvp;

import rx.Subscription;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private SoftReference<V> viewReference;
    private List<Subscription> subscriptions = new ArrayList<>();

    @Override
    public void attachView(V mvpView) {
        viewReference = new SoftReference<>(mvpView);
        onViewAttached();
    }

    /**
     * Hook for subclasses; it runs after the reference is set, so getView already returns the new
     * view here.
     */
    public void onViewAttached() {
    }

    public V getView() {
        // Null when the view is detached or when the garbage collector has cleared the soft
        // reference, so callers must check for it.
        return viewReference == null ? null : viewReference.get();
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
        // Detaching also ends all work added through addSubscription, so a view attached later
        // starts with none.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
