package pl.droidsonroids.rabbit.mvp;

import android.os.Bundle;
import android.support.v4.app.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import c.f_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<V extends MvpView, P extends Presenter> extends l implements MvpView {

    protected P presenter;
    private List<f_2> disposables = new ArrayList<>();

    protected abstract P createPresenter();

    // Inflates the fragment layout and binds its views.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    // Called once the view exists: creates the presenter if needed and attaches it.
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
    }

    // Detaches the presenter, cancels subscriptions and unbinds the views.
    @Override
    public void e() {
        presenter.detachView();
        for (f_2 subscription : disposables) {
            if (!subscription.c()) {
                subscription.b();
            }
        }
        disposables.clear();
        ButterKnife.unbind(this);
        super.e();
    }

    public abstract int getLayoutId();

    protected void addSubscription(f_2 subscription) {
        disposables.add(subscription);
    }
}
