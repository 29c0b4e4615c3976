/*
 * Connects a DeviceViewHolder's two TextView fields to the views with ids text_view_device_name
 * and text_view_connect_to_device inside a row view, and clears them again on unbind.
 * findRequiredView fails if either id is absent from the row layout.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class DevicesAdapter$DeviceViewHolder$$ViewBinder<T extends DevicesAdapter.DeviceViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDeviceNameTextView = finder.castView(finder.findRequiredView(source, R.id.text_view_device_name, "field 'mDeviceNameTextView'"), R.id.text_view_device_name, "field 'mDeviceNameTextView'");
    target.mConnectToDeviceTextView = finder.castView(finder.findRequiredView(source, R.id.text_view_connect_to_device, "field 'mConnectToDeviceTextView'"), R.id.text_view_connect_to_device, "field 'mConnectToDeviceTextView'");
  }

  /**
   * Nulling the fields drops the holder's view references, so any use of them after this throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mDeviceNameTextView = null;
    target.mConnectToDeviceTextView = null;
  }
}
