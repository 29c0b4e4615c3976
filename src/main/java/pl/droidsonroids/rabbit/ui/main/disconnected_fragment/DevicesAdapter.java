/*
 * Backs the device list on the disconnected screen. A RecyclerView adapter keeps an in-memory list
 * of RabbitBluetoothDevice entries and shows each entry's custom name. A tap on a row's connect
 * label starts a connection. The list grows through addDevice and empties through clearDevices,
 * and each of these redraws every row. A tap marks that device connected, redraws its row and
 * posts a DeviceEvent on the injected EventRelay. The constructor injects eventBus through the
 * application component, so RabbitApplication must already be set up when an adapter is created.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bus.events.DeviceEvent;
import pl.droidsonroids.rabbit.model.RabbitBluetoothDevice;
import pl.droidsonroids.rabbit.protocol2.DebouncedClickListener;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder> {

  private int selectedPosition = -1;
  List<RabbitBluetoothDevice> devices = new ArrayList<>();

  @Inject EventRelay eventBus;

  public DevicesAdapter() {
    RabbitApplication.getInstance().getComponent().injectDevicesAdapter(this);
  }

  @Override public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.device_item, parent, false);

    return new DeviceViewHolder(itemView);
  }

  @Override public void onBindViewHolder(DeviceViewHolder holder, int position) {
    // Positions index straight into devices, so the list and getItemCount must stay in step. Only
    // the name is bound here; the connect label keeps its text from the layout.
    RabbitBluetoothDevice item = devices.get(position);

    holder.mDeviceNameTextView.setText(item.getCustomName());
  }

  public void addDevice(RabbitBluetoothDevice device) {
    devices.add(device);
    // notifyDataSetChanged rebinds every visible row, not only the one just appended.
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return devices.size();
  }

  public void clearDevices() {
    devices.clear();
    notifyDataSetChanged();
  }

  class DeviceViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_view_device_name) TextView mDeviceNameTextView;
    @Bind(R.id.text_view_connect_to_device) TextView mConnectToDeviceTextView;

    public DeviceViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);

      mConnectToDeviceTextView.setOnClickListener(new DebouncedClickListener() {
        @Override public void onDebouncedClick(View v) {
          // The order matters: the model entry is marked first, then its row is rebound, and then
          // the entry's underlying BluetoothDevice is posted so a bus listener can connect to it.
          devices.get(getAdapterPosition()).setIsConnected(true);
          notifyItemChanged(getAdapterPosition());
          eventBus.post(new DeviceEvent(devices.get(getAdapterPosition()).getDevice()));
        }
      });
    }
  }
}
