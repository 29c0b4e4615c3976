/*
 * Looks up the start and end date TextViews of one power outage row by ID and assigns them to the
 * holder's fields; unbind clears both fields.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class PowerOutageAdapter$PowerOutageViewHolder$$ViewBinder<T extends pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutageAdapter.PowerOutageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name if the row layout has no view with this ID,
    // so both IDs must exist in the row layout.
    view = finder.findRequiredView(source, R.id.last_power_outage_date, "field 'powerOutage'");
    target.powerOutage = finder.castView(view, R.id.last_power_outage_date, "field 'powerOutage'");
    view = finder.findRequiredView(source, R.id.last_power_comeback_date, "field 'powerComeback'");
    target.powerComeback = finder.castView(view, R.id.last_power_comeback_date, "field 'powerComeback'");
  }

  @Override public void unbind(T target) {
    target.powerOutage = null;
    target.powerComeback = null;
  }
}
