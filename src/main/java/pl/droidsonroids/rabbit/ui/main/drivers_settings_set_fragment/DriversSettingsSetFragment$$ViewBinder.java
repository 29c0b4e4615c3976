/*
 * Connects DriversSettingsSetFragment to its inflated layout. bind looks up the recycler view and
 * the empty-state layout by id, casts them into the fragment's fields, and wires the floating
 * action button to onFabClicked. unbind clears the two fields so the fragment no longer holds
 * those views. findRequiredView fails if an id is missing, naming the field or method given.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class DriversSettingsSetFragment$$ViewBinder<T extends DriversSettingsSetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.linear_layout_empty_state, "field 'mEmptyStateLinearLayout'");
    target.mEmptyStateLinearLayout = finder.castView(view, R.id.linear_layout_empty_state, "field 'mEmptyStateLinearLayout'");
    view = finder.findRequiredView(source, R.id.floating_action_button, "method 'onFabClicked'");
    // DebouncingOnClickListener guards against rapid repeated clicks reaching onFabClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFabClicked();
      }
    });
  }

  /**
   * The button's listener is not removed here; only the two field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyStateLinearLayout = null;
  }
}
