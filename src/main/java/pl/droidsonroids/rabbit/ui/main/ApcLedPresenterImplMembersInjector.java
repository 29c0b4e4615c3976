/*
 * Dagger members injector that fills the relay and bluetoothController fields of a
 * MainPresenterImpl from two providers, after first running the injector for its
 * BasePresenter<MainView> superclass; create is the static entry point that wires the three
 * together.
 */
package pl.droidsonroids.rabbit.ui.main;

public final class ApcLedPresenterImplMembersInjector implements dagger.MembersInjector<MainPresenterImpl> {
    private final dagger.MembersInjector<pl.droidsonroids.rabbit.mvp.BasePresenter<MainView>> superInjector;
  private final javax.inject.Provider<pl.droidsonroids.rabbit.bus.EventRelay> relayProvider;
  private final javax.inject.Provider<pl.droidsonroids.rabbit.bluetooth.BluetoothController> bluetoothControllerProvider;

  public ApcLedPresenterImplMembersInjector(dagger.MembersInjector<pl.droidsonroids.rabbit.mvp.BasePresenter<MainView>> superInjector,
      javax.inject.Provider<pl.droidsonroids.rabbit.bus.EventRelay> relayProvider,
      javax.inject.Provider<pl.droidsonroids.rabbit.bluetooth.BluetoothController> bluetoothControllerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and the failure shows up only when injectMembers runs.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert relayProvider != null;
    this.relayProvider = relayProvider;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
  }

  @Override
  public void injectMembers(MainPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass fields, so those fields are set on an
    // instance whose inherited members are already in place.
    superInjector.injectMembers(instance);
    instance.relay = relayProvider.get();
    instance.bluetoothController = bluetoothControllerProvider.get();
  }

  public static dagger.MembersInjector<MainPresenterImpl> create(dagger.MembersInjector<pl.droidsonroids.rabbit.mvp.BasePresenter<MainView>> superInjector,
      javax.inject.Provider<pl.droidsonroids.rabbit.bus.EventRelay> relayProvider,
      javax.inject.Provider<pl.droidsonroids.rabbit.bluetooth.BluetoothController> bluetoothControllerProvider) {
    return new ApcLedPresenterImplMembersInjector(superInjector, relayProvider, bluetoothControllerProvider);
  }
}
