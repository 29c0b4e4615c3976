/*
 * Binds a MapFragment's views and clicks: each view is looked up by id as required, cast into the
 * fragment's field, and given a debounced click listener that calls the fragment's location or
 * confirm method. The fab's single lookup serves both its field and its listener, while the
 * confirm image view is looked up only to attach a click handler. unbind sets the three view
 * fields to null and does not touch the listeners.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.latitude_edit_text, "field 'mLatitudeEditText'");
    target.mLatitudeEditText = finder.castView(view, R.id.latitude_edit_text, "field 'mLatitudeEditText'");
    view = finder.findRequiredView(source, R.id.longitude_edit_text, "field 'mLongitudeEditText'");
    target.mLongitudeEditText = finder.castView(view, R.id.longitude_edit_text, "field 'mLongitudeEditText'");
    view = finder.findRequiredView(source, R.id.location_fab, "field 'mLocationFab' and method 'onGetLocationClicked'");
    target.mLocationFab = finder.castView(view, R.id.location_fab, "field 'mLocationFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGetLocationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_coordinates_image_view, "method 'onCoordinatesConfirmClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoordinatesConfirmClicked();
      }
    });
  }

  @Override
  public void unbind(final T target) {
    target.mLatitudeEditText = null;
    target.mLongitudeEditText = null;
    target.mLocationFab = null;
  }
}
