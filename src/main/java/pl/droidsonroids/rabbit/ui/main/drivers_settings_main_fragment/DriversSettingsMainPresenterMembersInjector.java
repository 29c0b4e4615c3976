package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Dagger members injector. It sets the base presenter's members first, then the four collaborator
 * fields of the presenter.
 */
public final class DriversSettingsMainPresenterMembersInjector implements MembersInjector<DriversSettingsMainPresenterImpl> {
  private final MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector;
  private final Provider<PreferencesStore> deviceRepositoryProvider;
  private final Provider<EventRelay> outputRepositoryProvider;
  private final Provider<BluetoothController> settingsRepositoryProvider;
  private final Provider<Gson> gsonProvider;

  public DriversSettingsMainPresenterMembersInjector(MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector, Provider<PreferencesStore> deviceRepositoryProvider, Provider<EventRelay> outputRepositoryProvider, Provider<BluetoothController> settingsRepositoryProvider, Provider<Gson> gsonProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider passes here
    // and fails later at get().
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert deviceRepositoryProvider != null;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    assert outputRepositoryProvider != null;
    this.outputRepositoryProvider = outputRepositoryProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(DriversSettingsMainPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent goes first so base-class fields are set before the subclass fields.
    parentInjector.injectMembers(instance);
    // get() is called again on every injection; whether that returns a shared or a new instance
    // depends on the provider.
    instance.deviceRepository = deviceRepositoryProvider.get();
    instance.outputRepository = outputRepositoryProvider.get();
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<DriversSettingsMainPresenterImpl> create(MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector, Provider<PreferencesStore> deviceRepositoryProvider, Provider<EventRelay> outputRepositoryProvider, Provider<BluetoothController> settingsRepositoryProvider, Provider<Gson> gsonProvider) {  
      return new DriversSettingsMainPresenterMembersInjector(parentInjector, deviceRepositoryProvider, outputRepositoryProvider, settingsRepositoryProvider, gsonProvider);
  }
}
