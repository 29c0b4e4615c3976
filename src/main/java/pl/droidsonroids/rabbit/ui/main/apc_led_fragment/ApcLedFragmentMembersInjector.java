package pl.droidsonroids.rabbit.ui.main.apc_led_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

/**
 * Fills ApcLedPresenterImpl's injected fields. Members declared on BasePresenter go in first
 * through baseInjector, then this class's own two fields.
 */
public final class ApcLedFragmentMembersInjector implements MembersInjector<ApcLedPresenterImpl> {
  private final MembersInjector<BasePresenter<ApcLedView>> baseInjector;
  private final Provider<BluetoothController> connectionManagerProvider;
  private final Provider<EventRelay> eventBusProvider;

  public ApcLedFragmentMembersInjector(MembersInjector<BasePresenter<ApcLedView>> baseInjector,
      Provider<BluetoothController> connectionManagerProvider,
      Provider<EventRelay> eventBusProvider) {
    // The asserts check only when assertions are enabled. Otherwise a null provider surfaces
    // later, inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(ApcLedPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The BluetoothController goes into the field named settingsRepository; the field name and the
    // provider name differ.
    instance.settingsRepository = connectionManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<ApcLedPresenterImpl> create(
      MembersInjector<BasePresenter<ApcLedView>> baseInjector,
      Provider<BluetoothController> connectionManagerProvider,
      Provider<EventRelay> eventBusProvider) {
    return new ApcLedFragmentMembersInjector(baseInjector, connectionManagerProvider, eventBusProvider);
  }
}
