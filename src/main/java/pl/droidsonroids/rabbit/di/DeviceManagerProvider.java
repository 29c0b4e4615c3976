/*
 * Adapts AppModule.provideDeviceManager to Dagger's Factory: each get calls the module, so without
 * ScopedProvider every call yields a new controller, and a null from the module throws
 * NullPointerException.
 */
package pl.droidsonroids.rabbit.di;

import dagger.internal.Factory;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;

/**
 * Supplies the {@link BluetoothController} created by {@link AppModule#provideDeviceManager()}.
 */
public final class DeviceManagerProvider implements Factory<BluetoothController> {
  private final AppModule module;

  public DeviceManagerProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public BluetoothController get() {
    BluetoothController provided = module.provideDeviceManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory used by AppComponentImpl; the same as calling the constructor.
   */
  public static Factory<BluetoothController> create(AppModule module) {
    return new DeviceManagerProvider(module);
  }

}
