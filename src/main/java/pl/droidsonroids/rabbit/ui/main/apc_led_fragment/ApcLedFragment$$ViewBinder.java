/*
 * Butter Knife view binder for ApcLedFragment: bind looks up each required view inside source by
 * resource id, stores it in the matching fragment field and attaches click handlers that call the
 * fragment's methods, while unbind clears the stored fields. The six interval fields get both a
 * field and a click handler, the two switches only a field, and the send button only a handler.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class ApcLedFragment$$ViewBinder<T extends ApcLedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener.
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method the view was needed for, for that error message.
    view = finder.findRequiredView(source, R.id.edit_text_first_interval_power, "field 'mFirstIntervalPowerEditText' and method 'onFirstIntervalPowerClicked'");
    target.mFirstIntervalPowerEditText = finder.castView(view, R.id.edit_text_first_interval_power, "field 'mFirstIntervalPowerEditText'");
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a reset it posts to the main thread has run, so a quick double tap reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFirstIntervalPowerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_first_interval_from, "field 'mFirstIntervalFromEditText' and method 'onFirstIntervalFromClicked'");
    target.mFirstIntervalFromEditText = finder.castView(view, R.id.edit_text_first_interval_from, "field 'mFirstIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFirstIntervalFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_first_interval_to, "field 'mFirstIntervalToEditText' and method 'onFirstIntervalToClicked'");
    target.mFirstIntervalToEditText = finder.castView(view, R.id.edit_text_first_interval_to, "field 'mFirstIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFirstIntervalToClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_second_interval_power, "field 'mSecondIntervalPowerEditText' and method 'onSecondIntervalPowerClicked'");
    target.mSecondIntervalPowerEditText = finder.castView(view, R.id.edit_text_second_interval_power, "field 'mSecondIntervalPowerEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSecondIntervalPowerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_second_interval_from, "field 'mSecondIntervalFromEditText' and method 'onSecondIntervalFromClicked'");
    target.mSecondIntervalFromEditText = finder.castView(view, R.id.edit_text_second_interval_from, "field 'mSecondIntervalFromEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSecondIntervalFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_second_interval_to, "field 'mSecondIntervalToEditText' and method 'onSecondIntervalToClicked'");
    target.mSecondIntervalToEditText = finder.castView(view, R.id.edit_text_second_interval_to, "field 'mSecondIntervalToEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSecondIntervalToClicked();
      }
    });
    // The switches get no listener here; the fragment sets their checked-change listeners itself
    // in onViewCreated.
    target.mQ1Switch = finder.castView((View) finder.findRequiredView(source, R.id.switch_q1, "field 'mQ1Switch'"), R.id.switch_q1, "field 'mQ1Switch'");
    target.mQ2Switch = finder.castView((View) finder.findRequiredView(source, R.id.switch_q2, "field 'mQ2Switch'"), R.id.switch_q2, "field 'mQ2Switch'");
    // The send button is only needed for its click, so it is not cast or stored in a field.
    view = finder.findRequiredView(source, R.id.text_view_send_settings, "method 'onSendSettingsButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSendSettingsButtonClicked();
      }
    });
  }

  /**
   * Only fields are cleared; listeners set in bind stay on the views, and the send button has no
   * field to clear.
   */
  @Override public void unbind(T target) {
    target.mFirstIntervalPowerEditText = null;
    target.mFirstIntervalFromEditText = null;
    target.mFirstIntervalToEditText = null;
    target.mSecondIntervalPowerEditText = null;
    target.mSecondIntervalFromEditText = null;
    target.mSecondIntervalToEditText = null;
    target.mQ1Switch = null;
    target.mQ2Switch = null;
  }
}
