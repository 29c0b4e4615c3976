package pl.droidsonroids.rabbit.bluetooth;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class BluetoothControllerMembersInjector implements a.a_2<BluetoothController> {

  private final javax.a.a_2<EventRelay> busProvider;

  public BluetoothControllerMembersInjector(javax.a.a_2<EventRelay> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void a(BluetoothController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the package-private bus field that connectionReceiver posts to; it must be set before
    // any broadcast arrives.
    instance.bus = busProvider.a();
  }

  public static a.a_2<BluetoothController> create(javax.a.a_2<EventRelay> busProvider) {
    return new BluetoothControllerMembersInjector(busProvider);
  }
}
