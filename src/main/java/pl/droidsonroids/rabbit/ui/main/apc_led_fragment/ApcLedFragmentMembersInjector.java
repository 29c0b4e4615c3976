/*
 * Fills the injectable fields of an ApcLedPresenterImpl. The BasePresenter injector runs first,
 * and then the presenter's own bluetoothController and eventBus fields are set from their
 * providers. A caller builds the injector through create, passing the base injector and both
 * providers, then calls injectMembers once per presenter instance.
 */
package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

public final class ApcLedFragmentMembersInjector implements MembersInjector<ApcLedPresenterImpl> {
  private final MembersInjector<BasePresenter<ApcLedView>> baseInjector;
  private final Provider<BluetoothController> bluetoothControllerProvider;
  private final Provider<EventRelay> eventBusProvider;

  public ApcLedFragmentMembersInjector(MembersInjector<BasePresenter<ApcLedView>> baseInjector,
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<EventRelay> eventBusProvider) {
    // These asserts only check their arguments when Java assertions are enabled. Otherwise a null
    // argument is stored, and the failure appears later inside injectMembers as a
    // NullPointerException.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(ApcLedPresenterImpl instance) {
    // A null instance is rejected before the base injector or either field assignment runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before subclass fields, so whatever BasePresenter receives is
    // already in place when the two fields below are assigned.
    baseInjector.injectMembers(instance);
    // The BluetoothController goes into the field named bluetoothController; the field name and the
    // provider name differ.
    instance.bluetoothController = bluetoothControllerProvider.get();
    // get is called on every injection, so whether two presenters share one EventRelay depends on
    // how that provider is scoped.
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<ApcLedPresenterImpl> create(
      MembersInjector<BasePresenter<ApcLedView>> baseInjector,
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<EventRelay> eventBusProvider) {
    return new ApcLedFragmentMembersInjector(baseInjector, bluetoothControllerProvider, eventBusProvider);
  }
}
