/*
 * Injects dependencies into a DisconnectedPresenterImpl. It first runs the injector for the
 * BasePresenter supertype, then fills the bluetoothController, eventBus and preferencesStore
 * fields from their providers. The providers are captured at construction and read on each
 * injectMembers call, and create is a static factory for the same constructor.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public final class DisconnectedFragmentMembersInjector implements MembersInjector<DisconnectedPresenterImpl> {
  private final MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector;
  private final Provider<BluetoothController> bluetoothControllerProvider;
  private final Provider<EventRelay> eventBusProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  /**
   * The asserts only run when JVM assertions are enabled. Otherwise a null provider is stored as
   * is and only fails once injectMembers calls it.
   */
  public DisconnectedFragmentMembersInjector(MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector, Provider<BluetoothController> bluetoothControllerProvider, Provider<EventRelay> eventBusProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public void injectMembers(DisconnectedPresenterImpl instance) {
    // A null target is rejected before any injector or provider runs, so a failed call assigns
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the BasePresenter fields are in place before this
    // class's own fields are set.
    presenterMembersInjector.injectMembers(instance);
    // Each injectMembers call asks every provider again, so whether instances are shared between
    // targets depends on how the providers are scoped.
    instance.bluetoothController = bluetoothControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }

  public static MembersInjector<DisconnectedPresenterImpl> create(MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector, Provider<BluetoothController> bluetoothControllerProvider, Provider<EventRelay> eventBusProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
      return new DisconnectedFragmentMembersInjector(presenterMembersInjector, bluetoothControllerProvider, eventBusProvider, preferencesStoreProvider);
  }
}
