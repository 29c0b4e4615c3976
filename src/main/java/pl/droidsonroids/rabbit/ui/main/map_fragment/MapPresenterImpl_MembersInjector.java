/*
 * Dagger members injector for MapPresenterImpl. It holds the base-class injector and one provider
 * for each field. injectMembers runs the base injection first, then assigns bluetoothController,
 * eventRelay and preferencesStore from a get() call on each provider. Whether those calls return
 * shared instances depends on how the providers are scoped. create is a static factory that wraps
 * the constructor.
 */
package pl.droidsonroids.rabbit.ui.main.map_fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public final class MapPresenterImpl_MembersInjector implements MembersInjector<MapPresenterImpl> {
  private final MembersInjector<BasePresenter<MapView>> membersInjector;
  private final Provider<BluetoothController> bluetoothControllerProvider;
  private final Provider<EventRelay> eventRelayProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public MapPresenterImpl_MembersInjector(
      MembersInjector<BasePresenter<MapView>> membersInjector,
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<EventRelay> eventRelayProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is accepted and
    // fails later inside injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    assert eventRelayProvider != null;
    this.eventRelayProvider = eventRelayProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public void injectMembers(MapPresenterImpl instance) {
    // Rejects null before any provider is called, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields.
    membersInjector.injectMembers(instance);
    instance.bluetoothController = bluetoothControllerProvider.get();
    instance.eventRelay = eventRelayProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }

  public static MembersInjector<MapPresenterImpl> create(
      MembersInjector<BasePresenter<MapView>> membersInjector,
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<EventRelay> eventRelayProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {  
      return new MapPresenterImpl_MembersInjector(membersInjector, bluetoothControllerProvider, eventRelayProvider, preferencesStoreProvider);
  }
}
