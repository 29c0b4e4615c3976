/*
 * Builds every provider and members injector once, in initialize, then answers each inject call by
 * handing the target object to its matching injector. Module factories are wrapped in
 * ScopedProvider, which keeps the first object it gets and returns it on later calls, so all
 * injectors in one component share one EventRelay, BluetoothController, Gson and PreferencesStore.
 * Construction goes only through Builder, which requires an AppModule.
 */
package pl.droidsonroids.rabbit.di;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bluetooth.BluetoothControllerMembersInjector;
import pl.droidsonroids.rabbit.mvp.ActivityMembersInjector;
import pl.droidsonroids.rabbit.mvp.Message;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;
import pl.droidsonroids.rabbit.ui.main.ApcLedPresenterImplMembersInjector;
import pl.droidsonroids.rabbit.ui.main.MainPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.apc_led_fragment.ApcLedFragmentMembersInjector;
import pl.droidsonroids.rabbit.ui.main.apc_led_fragment.ApcLedPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DevicesAdapter;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DevicesAdapterInjector;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DisconnectedFragmentMembersInjector;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DisconnectedPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsFragmentInjector;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab.DriversSettingsTabPresenter;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab.DriversSettingsTabPresenterFactory;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment.DriversSettingsMainPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment.DriversSettingsMainPresenterMembersInjector;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsAdapter;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsAdapter_MembersInjector;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsSetPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsSetPresenterImpl_MembersInjector;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapPresenterImpl_MembersInjector;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutagePresenterFactory;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutagePresenterImpl;
import pl.droidsonroids.rabbit.ui.main.settings_fragment.SettingsFragmentMembersInjector;
import pl.droidsonroids.rabbit.ui.main.settings_fragment.SettingsPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusFragmentMembersInjector;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusPresenterImpl;

/**
 * Wires the objects provided by {@link AppModule} into the members injectors.
 *
 * @see AppComponent
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Scoped EventRelay source, passed to every injector except the power outage one.
   */
  private Provider<EventRelay> storeProvider;

  private MembersInjector<Message> messageInjector;

  /**
   * Scoped BluetoothController source shared by the presenter injectors; deviceManagerInjector, by
   * contrast, fills the members of a controller rather than supplying one.
   */
  private Provider<BluetoothController> deviceManagerProvider;

  /**
   * Scoped Gson, also the input from which communicatorProvider builds its PreferencesStore.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Scoped PreferencesStore; because it wraps a provider that reads gsonProvider, the single store
   * is built with the single scoped Gson.
   */
  private Provider<PreferencesStore> communicatorProvider;

  private MembersInjector<DisconnectedPresenterImpl> disconnectedFragmentInjector;

  /**
   * Built from ApcLedPresenterImplMembersInjector with the store and device manager providers.
   */
  private MembersInjector<MainPresenterImpl> mainActivityInjector;

  private MembersInjector<BluetoothController> deviceManagerInjector;

  private MembersInjector<DevicesAdapter> devicesAdapterInjector;

  private MembersInjector<StatusPresenterImpl> statusFragmentInjector;

  private MembersInjector<DriversSettingsPresenterImpl> driversSettingsFragmentInjector;

  private MembersInjector<DriversSettingsSetPresenterImpl> driversSettingsSetFragmentInjector;

  private MembersInjector<DriversSettingsTabPresenter> driversSettingsTabInjector;

  private MembersInjector<DriversSettingsAdapter> driversSettingsAdapterInjector;

  private MembersInjector<PowerOutagePresenterImpl> powerOutageFragmentInjector;

  private MembersInjector<SettingsPresenterImpl> settingsFragmentInjector;

  private MembersInjector<DriversSettingsMainPresenterImpl> driversSettingsMainFragmentInjector;

  private MembersInjector<MapPresenterImpl> mapFragmentInjector;

  private MembersInjector<ApcLedPresenterImpl> apcLedFragmentInjector;

  /**
   * The assert checks only when assertions are enabled; build() has already rejected a missing
   * module.
   */
  private AppComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

@SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Created first because the message injector and most presenter injectors take it; each
    // injector must be built after every provider it receives.
    this.storeProvider = ScopedProvider.create(StoreProvider.create(builder.appModule));

    // Message members come from the store provider alone.
    this.messageInjector = ActivityMembersInjector.create(MembersInjectors.noOp(), storeProvider);

    // Passed through ScopedProvider.create like the store, Gson and communicator providers; the injectors
    // below receive these results, not the module providers themselves.
    this.deviceManagerProvider = ScopedProvider.create(DeviceManagerProvider.create(builder.appModule));

    // Must come before communicatorProvider, which receives this scoped instance; created after
    // it, communicatorProvider would be handed null.
    this.gsonProvider = ScopedProvider.create(GsonProvider.create(builder.appModule));

    // Worked case: the first get here calls CommunicatorProvider.get, which asks gsonProvider for
    // a Gson (built and cached on its own first get) and passes it to
    // AppModule.provideCommunicator; later gets return the cached store without calling the module
    // again.
    this.communicatorProvider = ScopedProvider.create(CommunicatorProvider.create(builder.appModule, gsonProvider));

    // Receives the device manager, store and communicator providers, so the presenter it fills
    // sees the same shared objects as every other injector here.
    this.disconnectedFragmentInjector = DisconnectedFragmentMembersInjector.create(MembersInjectors.noOp(), deviceManagerProvider, storeProvider, communicatorProvider);

    this.mainActivityInjector = ApcLedPresenterImplMembersInjector.create(MembersInjectors.noOp(), storeProvider, deviceManagerProvider);

    // The only injector here without a leading MembersInjectors.noOp() argument; it receives storeProvider
    // alone.
    this.deviceManagerInjector = BluetoothControllerMembersInjector.create(storeProvider);

    this.devicesAdapterInjector = DevicesAdapterInjector.create(MembersInjectors.noOp(), storeProvider);

    // This and the drivers settings main injector also receive gsonProvider directly.
    this.statusFragmentInjector = StatusFragmentMembersInjector.create(MembersInjectors.noOp(), deviceManagerProvider, communicatorProvider, gsonProvider, storeProvider);

    this.driversSettingsFragmentInjector = DriversSettingsFragmentInjector.create(MembersInjectors.noOp(), communicatorProvider, storeProvider, deviceManagerProvider);

    this.driversSettingsSetFragmentInjector = DriversSettingsSetPresenterImpl_MembersInjector.create(MembersInjectors.noOp(), storeProvider, deviceManagerProvider);

    // Built by DriversSettingsTabPresenterFactory, yet kept as a MembersInjector for the tab
    // presenter, with the store provider alone.
    this.driversSettingsTabInjector = DriversSettingsTabPresenterFactory.create(MembersInjectors.noOp(), storeProvider);

    this.driversSettingsAdapterInjector = DriversSettingsAdapter_MembersInjector.create(MembersInjectors.noOp(), storeProvider);

    // The only injector given no store provider: it gets the communicator and device manager
    // providers only.
    this.powerOutageFragmentInjector = PowerOutagePresenterFactory.create(MembersInjectors.noOp(), communicatorProvider, deviceManagerProvider);

    this.settingsFragmentInjector = SettingsFragmentMembersInjector.create(MembersInjectors.noOp(), communicatorProvider, deviceManagerProvider, storeProvider);

    // Like the status injector, takes all four providers, the widest set here.
    this.driversSettingsMainFragmentInjector = DriversSettingsMainPresenterMembersInjector.create(MembersInjectors.noOp(), communicatorProvider, storeProvider, deviceManagerProvider, gsonProvider);

    this.mapFragmentInjector = MapPresenterImpl_MembersInjector.create(MembersInjectors.noOp(), deviceManagerProvider, storeProvider, communicatorProvider);

    this.apcLedFragmentInjector = ApcLedFragmentMembersInjector.create(MembersInjectors.noOp(), deviceManagerProvider, storeProvider);

  }

  @Override
  public void injectEvent(Message message) {

    // Each inject method hands its argument straight to one injector built in initialize; since
    // initialize runs inside the constructor, every injector exists before any inject call.
    messageInjector.injectMembers(message);
  }

  @Override
  public void injectDisconnectedFragment(DisconnectedPresenterImpl fragment) {

    disconnectedFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectMainActivity(MainPresenterImpl activity) {

    mainActivityInjector.injectMembers(activity);
  }

  @Override
  public void injectDeviceManager(BluetoothController deviceManager) {

    // Fills the members of the passed controller using the store provider only; it does not go
    // through deviceManagerProvider.
    deviceManagerInjector.injectMembers(deviceManager);
  }

  @Override
  public void injectDevicesAdapter(DevicesAdapter adapter) {

    devicesAdapterInjector.injectMembers(adapter);
  }

  @Override
  public void injectStatusFragment(StatusPresenterImpl fragment) {

    statusFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDriversSettingsFragment(DriversSettingsPresenterImpl fragment) {

    driversSettingsFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDriversSettingsSetFragment(DriversSettingsSetPresenterImpl fragment) {

    driversSettingsSetFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDriversSettingsTab(DriversSettingsTabPresenter tab) {

    driversSettingsTabInjector.injectMembers(tab);
  }

  @Override
  public void injectDriversSettingsAdapter(DriversSettingsAdapter adapter) {

    driversSettingsAdapterInjector.injectMembers(adapter);
  }

  @Override
  public void injectPowerOutageFragment(PowerOutagePresenterImpl fragment) {

    powerOutageFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectSettingsFragment(SettingsPresenterImpl fragment) {

    settingsFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDriversSettingsMainFragment(DriversSettingsMainPresenterImpl fragment) {

    driversSettingsMainFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectMapFragment(MapPresenterImpl fragment) {

    mapFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectApcLedFragment(ApcLedPresenterImpl activity) {

    apcLedFragmentInjector.injectMembers(activity);
  }

  /**
   * Collects the single required AppModule; a Builder comes only from AppComponentImpl.builder(),
   * since its constructor is private.
   */
  public static final class Builder {
    private AppModule appModule;  
    private Builder() {  
    }  

    /**
     * Throws IllegalStateException when appModule was never set; each call builds a new component
     * with its own scoped objects.
     */
    public AppComponent build() {  
      if (appModule == null) {  
        throw new IllegalStateException("appModule must be set");  
      }  
      return new AppComponentImpl(this);  
    }  

    /**
     * Rejects null at once with NullPointerException, so build() sees null only when this was
     * never called; a second call replaces the module.
     */
    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;  
      return this;  
    }  

  }
}
