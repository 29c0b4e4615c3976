/*
 * Binds the settings fragment's views by resource ID into its fields and attaches click listeners
 * that forward to its four click handlers. For each field, bind first looks up the view in source
 * with findRequiredView and then casts it to the field's type; the quoted text names the field or
 * method it is for. The update-firmware view gets only a listener and no field. Unbind clears the
 * field references so the fragment stops pointing at views after teardown.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are split so that one looked-up view can serve both the field and a click
    // listener, as it does for the PIN views below.
    view = finder.findRequiredView(source, R.id.text_view_firmware_app_version, "field 'mFirmwareInformation'");
    target.mFirmwareInformation = finder.castView(view, R.id.text_view_firmware_app_version, "field 'mFirmwareInformation'");
    view = finder.findRequiredView(source, R.id.text_view_firmware_version, "field 'mFirmwareVersion'");
    target.mFirmwareVersion = finder.castView(view, R.id.text_view_firmware_version, "field 'mFirmwareVersion'");
    view = finder.findRequiredView(source, R.id.text_view_add_pin, "field 'mAddPinTextView' and method 'onAddPinClicked'");
    target.mAddPinTextView = finder.castView(view, R.id.text_view_add_pin, "field 'mAddPinTextView'");
    // ButterKnife's DebouncingOnClickListener turns a burst of rapid clicks into one doClick call,
    // so onAddPinClicked runs once per burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPinClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_change_pin, "field 'mChangePinTextView' and method 'onChangePinClicked'");
    target.mChangePinTextView = finder.castView(view, R.id.text_view_change_pin, "field 'mChangePinTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePinClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_remove_pin, "field 'mRemovePinTextView' and method 'onRemovePinClicked'");
    target.mRemovePinTextView = finder.castView(view, R.id.text_view_remove_pin, "field 'mRemovePinTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemovePinClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_view_app_version, "field 'mApplicationVersion'");
    target.mApplicationVersion = finder.castView(view, R.id.text_view_app_version, "field 'mApplicationVersion'");
    view = finder.findRequiredView(source, R.id.pin_section, "field 'mPinSection'");
    target.mPinSection = finder.castView(view, R.id.pin_section, "field 'mPinSection'");
    view = finder.findRequiredView(source, R.id.pin_section_divider, "field 'mPinSectionDivider'");
    // Divider fields are declared as plain View, so the looked-up view is assigned directly
    // without a cast.
    target.mPinSectionDivider = view;
    view = finder.findRequiredView(source, R.id.firmware_information_section, "field 'mFirmwareInformationSection'");
    target.mFirmwareInformationSection = finder.castView(view, R.id.firmware_information_section, "field 'mFirmwareInformationSection'");
    view = finder.findRequiredView(source, R.id.firmware_information_section_divider, "field 'mFirmwareInformationSectionDivider'");
    target.mFirmwareInformationSectionDivider = view;
    // This view is never stored on the target. It is looked up only to attach the listener, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.update_firmware_text_view, "method 'onUpdateFirmwareButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateFirmwareButtonClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind stay on the views
    // themselves.
    target.mFirmwareInformation = null;
    target.mFirmwareVersion = null;
    target.mAddPinTextView = null;
    target.mChangePinTextView = null;
    target.mRemovePinTextView = null;
    target.mApplicationVersion = null;
    target.mPinSection = null;
    target.mPinSectionDivider = null;
    target.mFirmwareInformationSection = null;
    target.mFirmwareInformationSectionDivider = null;
  }
}
