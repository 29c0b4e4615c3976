/*
 * Callbacks the map presenter uses to drive the screen: the progress dialog, success messages, and
 * field errors passed as string resource ids.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;

public interface MapView extends MvpView {
    void showProgress();

    void hideProgress();

    void showSaveSuccess();

    void showRecoverSuccess();

    void showLatitudeError(final int resId);

    void showLongitudeError(final int resId);

}
