package pl.droidsonroids.rabbit.di;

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
   * Every field is assigned once, in initialize(), and never reassigned afterwards.
   */
  private javax.a.a_2<EventRelay> storeProvider;

  private a.a_2<Message> messageBus;

  private javax.a.a_2<BluetoothController> deviceManagerProvider;

  private javax.a.a_2<com.google.a.f> gsonProvider;

  private javax.a.a_2<PreferencesStore> communicatorProvider;

  private a.a_2<DisconnectedPresenterImpl> disconnectedFragmentInjector;

  private a.a_2<MainPresenterImpl> mainActivityInjector;

  private a.a_2<BluetoothController> deviceManagerFactory;

  private a.a_2<DevicesAdapter> devicesAdapterProvider;

  private a.a_2<StatusPresenterImpl> statusFragmentInjector;

  private a.a_2<DriversSettingsPresenterImpl> driversSettingsFragmentInjector;

  private a.a_2<DriversSettingsSetPresenterImpl> driversSettingsSetFragmentInjector;

  private a.a_2<DriversSettingsTabPresenter> driversSettingsTabInjector;

  private a.a_2<DriversSettingsAdapter> driversSettingsSetInjector;

  private a.a_2<PowerOutagePresenterImpl> powerOutageFragmentInjector;

  private a.a_2<SettingsPresenterImpl> settingsFragmentInjector;

  private a.a_2<DriversSettingsMainPresenterImpl> driversSettingsMainFragmentInjector;

  private a.a_2<MapPresenterImpl> mapFragmentInjector;

  private a.a_2<ApcLedPresenterImpl> apcLedFragmentInjector;

  /**
   * Only reachable through Builder.build(), which has already rejected a missing appModule.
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

    // Built first because almost every injector below takes it.
    this.storeProvider = a.a.c_2.a(StoreProvider.create(builder.appModule));

    this.messageBus = ActivityMembersInjector.create(a.a.b_2.a(), storeProvider);

    // Passed through a.a.c_2.a like the store, Gson and communicator providers; the injectors
    // below receive these results, not the module providers themselves.
    this.deviceManagerProvider = a.a.c_2.a(DeviceManagerProvider.create(builder.appModule));

    this.gsonProvider = a.a.c_2.a(GsonProvider.create(builder.appModule));

    // Must come after gsonProvider, which it receives; swapping the two lines would pass null.
    this.communicatorProvider = a.a.c_2.a(CommunicatorProvider.create(builder.appModule, gsonProvider));

    // Needs storeProvider, deviceManagerProvider and communicatorProvider, all of which must
    // already be set.
    this.disconnectedFragmentInjector = DisconnectedFragmentMembersInjector.create(a.a.b_2.a(), deviceManagerProvider, storeProvider, communicatorProvider);

    // Built with ApcLedPresenterImplMembersInjector but typed for MainPresenterImpl; it receives
    // only the store and device-manager providers.
    this.mainActivityInjector = ApcLedPresenterImplMembersInjector.create(a.a.b_2.a(), storeProvider, deviceManagerProvider);

    // The only injector here without a leading a.a.b_2.a() argument; it receives storeProvider
    // alone.
    this.deviceManagerFactory = BluetoothControllerMembersInjector.create(storeProvider);

    this.devicesAdapterProvider = DevicesAdapterInjector.create(a.a.b_2.a(), storeProvider);

    // The only injector that also receives gsonProvider directly.
    this.statusFragmentInjector = StatusFragmentMembersInjector.create(a.a.b_2.a(), deviceManagerProvider, communicatorProvider, gsonProvider, storeProvider);

    this.driversSettingsFragmentInjector = DriversSettingsFragmentInjector.create(a.a.b_2.a(), communicatorProvider, storeProvider, deviceManagerProvider);

    this.driversSettingsSetFragmentInjector = DriversSettingsSetPresenterImpl_MembersInjector.create(a.a.b_2.a(), storeProvider, deviceManagerProvider);

    this.driversSettingsTabInjector = DriversSettingsTabPresenterFactory.create(a.a.b_2.a(), storeProvider);

    this.driversSettingsSetInjector = DriversSettingsAdapter_MembersInjector.create(a.a.b_2.a(), storeProvider);

    this.powerOutageFragmentInjector = PowerOutagePresenterFactory.create(a.a.b_2.a(), communicatorProvider, deviceManagerProvider);

    this.settingsFragmentInjector = SettingsFragmentMembersInjector.create(a.a.b_2.a(), communicatorProvider, deviceManagerProvider, storeProvider);

    this.driversSettingsMainFragmentInjector = DriversSettingsMainPresenterMembersInjector.create(a.a.b_2.a(), communicatorProvider, storeProvider, deviceManagerProvider);

    this.mapFragmentInjector = MapPresenterImpl_MembersInjector.create(a.a.b_2.a(), deviceManagerProvider, storeProvider, communicatorProvider);

    this.apcLedFragmentInjector = ApcLedFragmentMembersInjector.create(a.a.b_2.a(), deviceManagerProvider, storeProvider);

  }

  /**
   * Each inject method below hands the given object to the injector built for its type in
   * initialize().
   */
  @Override
  public void injectEvent(Message message) {

    messageBus.a(message);
  }

  @Override
  public void injectDisconnectedFragment(DisconnectedPresenterImpl fragment) {

    disconnectedFragmentInjector.a(fragment);
  }

  @Override
  public void injectMainActivity(MainPresenterImpl activity) {

    mainActivityInjector.a(activity);
  }

  @Override
  public void injectDeviceManager(BluetoothController deviceManager) {

    deviceManagerFactory.a(deviceManager);
  }

  @Override
  public void injectDevicesAdapter(DevicesAdapter adapter) {

    devicesAdapterProvider.a(adapter);
  }

  @Override
  public void injectStatusFragment(StatusPresenterImpl fragment) {

    statusFragmentInjector.a(fragment);
  }

  @Override
  public void injectDriversSettingsFragment(DriversSettingsPresenterImpl fragment) {

    driversSettingsFragmentInjector.a(fragment);
  }

  @Override
  public void injectDriversSettingsSetFragment(DriversSettingsSetPresenterImpl fragment) {

    driversSettingsSetFragmentInjector.a(fragment);
  }

  @Override
  public void injectDriversSettingsTab(DriversSettingsTabPresenter tab) {

    driversSettingsTabInjector.a(tab);
  }

  @Override
  public void injectDriversSettingsAdapter(DriversSettingsAdapter adapter) {

    driversSettingsSetInjector.a(adapter);
  }

  @Override
  public void injectPowerOutageFragment(PowerOutagePresenterImpl fragment) {

    powerOutageFragmentInjector.a(fragment);
  }

  @Override
  public void injectSettingsFragment(SettingsPresenterImpl fragment) {

    settingsFragmentInjector.a(fragment);
  }

  @Override
  public void injectDriversSettingsMainFragment(DriversSettingsMainPresenterImpl fragment) {

    driversSettingsMainFragmentInjector.a(fragment);
  }

  @Override
  public void injectMapFragment(MapPresenterImpl fragment) {

    mapFragmentInjector.a(fragment);
  }

  @Override
  public void injectApcLedFragment(ApcLedPresenterImpl activity) {

    apcLedFragmentInjector.a(activity);
  }

  /**
   * appModule(null) throws NullPointerException at once; build() without a module throws
   * IllegalStateException.
   */
  public static final class Builder {
    private AppModule appModule;  
    private Builder() {  
    }  

    public AppComponent build() {  
      if (appModule == null) {  
        throw new IllegalStateException("appModule must be set");  
      }  
      return new AppComponentImpl(this);  
    }  

    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;  
      return this;  
    }  

  }
}
