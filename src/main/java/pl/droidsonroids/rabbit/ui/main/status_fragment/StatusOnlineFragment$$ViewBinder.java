/*
 * Connects a StatusOnlineFragment to the views of its inflated layout and detaches it again. bind
 * walks a fixed list of view ids in source. It casts each found view to the type of the matching
 * target field and stores it there, and for five of those ids it also attaches a click listener
 * that calls a method on target. unbind clears the sixteen view fields that bind filled; the three
 * views used only for clicks have no field and keep their listeners. bind has to run before the
 * fragment touches any of these fields, and unbind after it stops using them.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.rabbit.R;

/**
 * The type bound T lets one binder serve StatusOnlineFragment and any subclass, while the fields
 * and methods it reaches stay those declared on StatusOnlineFragment.
 */
public class StatusOnlineFragment$$ViewBinder<T extends StatusOnlineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes to a field, while click
    // listeners are set on the uncast view.
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent from
    // source, and the quoted text names the field in that error. A layout lacking any of these ids
    // therefore fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.text_view_driver_name, "field 'mDriverNameTextView'");
    target.mDriverNameTextView = finder.castView(view, R.id.text_view_driver_name, "field 'mDriverNameTextView'");
    view = finder.findRequiredView(source, R.id.text_view_device_date, "field 'mDeviceDateTextView'");
    target.mDeviceDateTextView = finder.castView(view, R.id.text_view_device_date, "field 'mDeviceDateTextView'");
    view = finder.findRequiredView(source, R.id.image_view_input_1_state, "field 'mI1StateImageView'");
    target.mI1StateImageView = finder.castView(view, R.id.image_view_input_1_state, "field 'mI1StateImageView'");
    view = finder.findRequiredView(source, R.id.output_1_state_switch, "field 'mQ1StateSwitch'");
    target.mQ1StateSwitch = finder.castView(view, R.id.output_1_state_switch, "field 'mQ1StateSwitch'");
    view = finder.findRequiredView(source, R.id.output_2_state_switch, "field 'mQ2StateSwitch'");
    target.mQ2StateSwitch = finder.castView(view, R.id.output_2_state_switch, "field 'mQ2StateSwitch'");
    view = finder.findRequiredView(source, R.id.text_view_Q1_on_time, "field 'mQ1OnTimeTextView'");
    target.mQ1OnTimeTextView = finder.castView(view, R.id.text_view_Q1_on_time, "field 'mQ1OnTimeTextView'");
    view = finder.findRequiredView(source, R.id.text_view_Q1_off_time, "field 'mQ1OffTimeTextView'");
    target.mQ1OffTimeTextView = finder.castView(view, R.id.text_view_Q1_off_time, "field 'mQ1OffTimeTextView'");
    view = finder.findRequiredView(source, R.id.text_view_Q2_on_time, "field 'mQ2OnTimeTextView'");
    target.mQ2OnTimeTextView = finder.castView(view, R.id.text_view_Q2_on_time, "field 'mQ2OnTimeTextView'");
    view = finder.findRequiredView(source, R.id.text_view_Q2_off_time, "field 'mQ2OffTimeTextView'");
    target.mQ2OffTimeTextView = finder.castView(view, R.id.text_view_Q2_off_time, "field 'mQ2OffTimeTextView'");
    // This view serves both a field and a click handler, so the description names both and the
    // listener goes on the same found view.
    view = finder.findRequiredView(source, R.id.text_view_Q1_working_time, "field 'mQ1WorkingTimeTextView' and method 'onQ1WorkingTimeClicked'");
    target.mQ1WorkingTimeTextView = finder.castView(view, R.id.text_view_Q1_working_time, "field 'mQ1WorkingTimeTextView'");
    // DebouncingOnClickListener drops a click that arrives right after an earlier one, before the
    // listener is re-enabled; target is final so the anonymous listener can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onQ1WorkingTimeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_view_Q2_working_time, "field 'mQ2WorkingTimeTextView' and method 'onQ2WorkingTimeClicked'");
    target.mQ2WorkingTimeTextView = finder.castView(view, R.id.text_view_Q2_working_time, "field 'mQ2WorkingTimeTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onQ2WorkingTimeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_view_coordinates, "field 'mCoordinates'");
    target.mCoordinates = finder.castView(view, R.id.text_view_coordinates, "field 'mCoordinates'");
    view = finder.findRequiredView(source, R.id.text_view_time_zone, "field 'mTimeZone'");
    target.mTimeZone = finder.castView(view, R.id.text_view_time_zone, "field 'mTimeZone'");
    view = finder.findRequiredView(source, R.id.output_1_service_checkbox, "field 'mQ1ServiceCheckBox'");
    target.mQ1ServiceCheckBox = finder.castView(view, R.id.output_1_service_checkbox, "field 'mQ1ServiceCheckBox'");
    view = finder.findRequiredView(source, R.id.output_2_service_checkbox, "field 'mQ2ServiceCheckBox'");
    target.mQ2ServiceCheckBox = finder.castView(view, R.id.output_2_service_checkbox, "field 'mQ2ServiceCheckBox'");
    view = finder.findRequiredView(source, R.id.text_view_edit_driver_date, "field 'mEditDateTextView'");
    target.mEditDateTextView = finder.castView(view, R.id.text_view_edit_driver_date, "field 'mEditDateTextView'");
    // The edit-name, edit-coordinates and edit-GMT views are looked up only to receive listeners;
    // no field keeps them, which is why unbind has no line for them.
    view = finder.findRequiredView(source, R.id.text_view_edit_driver_name, "method 'onEditNameClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditNameClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_coordinates_text_view, "method 'onEditCoordinatesClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditCoordinatesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_gmt_text_view, "method 'onEditGmtClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditGmtClicked();
        }
      });
  }

  /**
   * Nulls each field bind assigned so the fragment stops referencing views of a layout being torn
   * down; listeners set on the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mDriverNameTextView = null;
    target.mDeviceDateTextView = null;
    target.mI1StateImageView = null;
    target.mQ1StateSwitch = null;
    target.mQ2StateSwitch = null;
    target.mQ1OnTimeTextView = null;
    target.mQ1OffTimeTextView = null;
    target.mQ2OnTimeTextView = null;
    target.mQ2OffTimeTextView = null;
    target.mQ1WorkingTimeTextView = null;
    target.mQ2WorkingTimeTextView = null;
    target.mCoordinates = null;
    target.mTimeZone = null;
    target.mQ1ServiceCheckBox = null;
    target.mQ2ServiceCheckBox = null;
    target.mEditDateTextView = null;
  }
}
