/*
 * Dagger members injector that fills BluetoothController's package-private bus field from an
 * EventRelay provider. Each injectMembers call takes the value from provider.get() at that moment.
 */
package pl.droidsonroids.rabbit.bluetooth;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class BluetoothControllerMembersInjector implements MembersInjector<BluetoothController> {

  private final Provider<EventRelay> busProvider;

  public BluetoothControllerMembersInjector(Provider<EventRelay> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BluetoothController instance) {
    // A null instance fails at once with a descriptive message, before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static MembersInjector<BluetoothController> create(Provider<EventRelay> busProvider) {
    return new BluetoothControllerMembersInjector(busProvider);
  }
}
