package pl.droidsonroids.rabbit.ui.main.map_fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Sets the presenter's three fields from their providers after the base class members are
 * injected.
 */
public final class MapPresenterImpl_MembersInjector implements MembersInjector<MapPresenterImpl> {
  private final MembersInjector<BasePresenter<MapView>> membersInjector;
  /**
   * The names do not follow the types: apiServiceProvider supplies BluetoothController,
   * storageProvider supplies EventRelay, and settingsProvider supplies PreferencesStore.
   */
  private final Provider<BluetoothController> apiServiceProvider;
  private final Provider<EventRelay> storageProvider;
  private final Provider<PreferencesStore> settingsProvider;

  public MapPresenterImpl_MembersInjector(
      MembersInjector<BasePresenter<MapView>> membersInjector,
      Provider<BluetoothController> apiServiceProvider,
      Provider<EventRelay> storageProvider,
      Provider<PreferencesStore> settingsProvider) {
    // These asserts run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(MapPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members go first, then the subclass fields.
    membersInjector.injectMembers(instance);
    instance.bluetoothController = apiServiceProvider.get();
    instance.eventRelay = storageProvider.get();
    instance.preferencesStore = settingsProvider.get();
  }

  public static MembersInjector<MapPresenterImpl> create(
      MembersInjector<BasePresenter<MapView>> membersInjector,
      Provider<BluetoothController> apiServiceProvider,
      Provider<EventRelay> storageProvider,
      Provider<PreferencesStore> settingsProvider) {  
      return new MapPresenterImpl_MembersInjector(membersInjector, apiServiceProvider, storageProvider, settingsProvider);
  }
}
