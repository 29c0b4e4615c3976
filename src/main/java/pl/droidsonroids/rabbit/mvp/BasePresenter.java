package pl.droidsonroids.rabbit.mvp;

import c.f_2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private SoftReference<V> viewReference;
    private List<f_2> subscriptions = new ArrayList<>();

    @Override
    public void attachView(V mvpView) {
        viewReference = new SoftReference<>(mvpView);
        onViewAttached();
    }

    public void onViewAttached() {
    }

    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
        for (f_2 subscription : subscriptions) {
            if (!subscription.c()) {
                subscription.b();
            }
        }
        subscriptions.clear();
    }

    protected void addSubscription(f_2 subscription) {
        subscriptions.add(subscription);
    }
}
