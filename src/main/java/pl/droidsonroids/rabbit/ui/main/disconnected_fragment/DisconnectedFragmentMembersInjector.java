package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Injects the dependency fields of a DisconnectedPresenterImpl. It runs the BasePresenter injector
 * first, then fills three fields from their providers.
 */
public final class DisconnectedFragmentMembersInjector implements MembersInjector<DisconnectedPresenterImpl> {
  private final MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector;
  private final Provider<BluetoothController> rabbitServiceProvider;
  private final Provider<EventRelay> databaseProvider;
  private final Provider<PreferencesStore> outputsProvider;

  /**
   * All four arguments must be non-null. The asserts check this only when assertions are enabled.
   */
  public DisconnectedFragmentMembersInjector(MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector, Provider<BluetoothController> rabbitServiceProvider, Provider<EventRelay> databaseProvider, Provider<PreferencesStore> outputsProvider) {  
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert rabbitServiceProvider != null;
    this.rabbitServiceProvider = rabbitServiceProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert outputsProvider != null;
    this.outputsProvider = outputsProvider;
  }

  @Override
  public void injectMembers(DisconnectedPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass fields, so superclass state is in place
    // first.
    presenterMembersInjector.injectMembers(instance);
    // Field and provider names differ: connectionManager comes from rabbitServiceProvider,
    // eventBus from databaseProvider and nameProvider from outputsProvider.
    instance.connectionManager = rabbitServiceProvider.get();
    instance.eventBus = databaseProvider.get();
    instance.nameProvider = outputsProvider.get();
  }

  public static MembersInjector<DisconnectedPresenterImpl> create(MembersInjector<BasePresenter<DisconnectedView>> presenterMembersInjector, Provider<BluetoothController> rabbitServiceProvider, Provider<EventRelay> databaseProvider, Provider<PreferencesStore> outputsProvider) {  
      return new DisconnectedFragmentMembersInjector(presenterMembersInjector, rabbitServiceProvider, databaseProvider, outputsProvider);
  }
}
