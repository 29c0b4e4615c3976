/*
 * Binds the fragment's RecyclerView and its "more registers" TextView by ID, and sends taps on
 * that TextView to onMoreRegistersClicked; unbind clears both fields.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class PowerOutageFragment$$ViewBinder<T extends pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.power_outage_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.power_outage_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_view_get_more_registers, "field 'mMorePowerIssuesTextView' and method 'onMoreRegistersClicked'");
    target.mMorePowerIssuesTextView = finder.castView(view, R.id.text_view_get_more_registers, "field 'mMorePowerIssuesTextView'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap starts one fetch instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoreRegistersClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the view.
    target.mRecyclerView = null;
    target.mMorePowerIssuesTextView = null;
  }
}
