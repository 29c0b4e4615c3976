/*
 * Assigns the five view fields of an OfflineFragment from its layout by id: the device
 * RecyclerView, the Bluetooth status text, the search progress bar, the no-devices message and the
 * device list container. findRequiredView fails if an id is missing. Once unbind runs, all five
 * fields are null, and using them throws a NullPointerException.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import butterknife.ButterKnife;

import pl.droidsonroids.rabbit.R;

public class OfflineFragment$$ViewBinder<T extends OfflineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view_items, "field 'mRecyclerView'"), R.id.recycler_view_items, "field 'mRecyclerView'");
    target.mBluetoothStatus = finder.castView(finder.findRequiredView(source, R.id.text_view_bluetooth_status, "field 'mBluetoothStatus'"), R.id.text_view_bluetooth_status, "field 'mBluetoothStatus'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.search_progress_bar, "field 'mProgressBar'"), R.id.search_progress_bar, "field 'mProgressBar'");
    target.mNoDeviceFoundTextView = finder.castView(finder.findRequiredView(source, R.id.text_view_no_devices_found, "field 'mNoDeviceFoundTextView'"), R.id.text_view_no_devices_found, "field 'mNoDeviceFoundTextView'");
    target.mDeviceListLayout = finder.castView(finder.findRequiredView(source, R.id.driver_list_layout, "field 'mDeviceListLayout'"), R.id.driver_list_layout, "field 'mDeviceListLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBluetoothStatus = null;
    target.mProgressBar = null;
    target.mNoDeviceFoundTextView = null;
    target.mDeviceListLayout = null;
  }
}
