package pl.droidsonroids.rabbit.mvp;

import android.os.Bundle;

import butterknife.ButterKnife;

import c.f_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<V extends MvpView, P extends Presenter> extends Message implements MvpView {

    protected P presenter;
    private List<f_2> disposables = new ArrayList<>();

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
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
        for (f_2 subscription : disposables) {
            if (!subscription.c()) {
                subscription.b();
            }
        }
        disposables.clear();
    }
}
