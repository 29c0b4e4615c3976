/*
 * Fills the eventBus field of a DevicesAdapter. The RecyclerView.Adapter injector runs first, and
 * then eventBus gets a value from its provider. create builds the injector from those two
 * dependencies, and injectMembers then runs once per adapter instance.
 */
package pl.droidsonroids.rabbit.ui.main.disconnected_fragment;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class DevicesAdapterInjector implements MembersInjector<DevicesAdapter> {
  private final MembersInjector<RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>> baseInjector;
  private final Provider<EventRelay> eventBusProvider;

  public DevicesAdapterInjector(
      MembersInjector<RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>> baseInjector,
      Provider<EventRelay> eventBusProvider) {
    // These asserts only fire when assertions are enabled. Otherwise a null argument surfaces as a
    // NullPointerException inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(DevicesAdapter instance) {
    // A null adapter is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<DevicesAdapter> create(
      MembersInjector<RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>> baseInjector,
      Provider<EventRelay> eventBusProvider) {
    return new DevicesAdapterInjector(baseInjector, eventBusProvider);
  }
}
