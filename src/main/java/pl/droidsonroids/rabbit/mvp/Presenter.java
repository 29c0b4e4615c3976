/*
 * Contract pairing attachView and detachView for a view type V bounded by MvpView.
 */
package pl.droidsonroids.rabbit.mvp;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
