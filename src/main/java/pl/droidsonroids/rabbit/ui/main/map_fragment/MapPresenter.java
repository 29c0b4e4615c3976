/*
 * Contract the map fragment uses to save a coordinate pair and to validate two typed strings.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface MapPresenter extends Presenter<MapView> {
    void saveCoordinates(float latitude, float longitude);

    boolean validateCoordinates(String latitude, String longitude);
}
