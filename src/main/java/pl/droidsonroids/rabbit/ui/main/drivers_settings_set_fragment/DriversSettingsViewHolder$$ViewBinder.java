/*
 * Looks up the settings-name TextView in a row's view and stores it in the holder's field, failing
 * if the id is absent. unbind clears that field so the holder drops the view reference.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.view.View;

import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class DriversSettingsViewHolder$$ViewBinder<T extends DriversSettingsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_settings_name, "field 'mSettingsNameTextView'");
    target.mSettingsNameTextView = finder.castView(view, R.id.text_view_settings_name, "field 'mSettingsNameTextView'");
  }

  @Override public void unbind(T target) {
    target.mSettingsNameTextView = null;
  }
}
