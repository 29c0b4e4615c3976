/*
 * Fills the adapter's injectable field. injectMembers first runs the injector for the
 * RecyclerView.Adapter supertype, then assigns eventBus from its provider, with one get() call per
 * injection. create is a static factory equivalent to the constructor.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class DriversSettingsAdapter_MembersInjector implements MembersInjector<DriversSettingsAdapter> {
  private final MembersInjector<RecyclerView.Adapter<DriversSettingsViewHolder>> adapterMembersInjector;
  private final Provider<EventRelay> eventBusProvider;

  public DriversSettingsAdapter_MembersInjector(MembersInjector<RecyclerView.Adapter<DriversSettingsViewHolder>> adapterMembersInjector, Provider<EventRelay> eventBusProvider) {  
    // These null checks are assert statements, active only when assertions are enabled; otherwise
    // a null argument surfaces later inside injectMembers.
    assert adapterMembersInjector != null;
    this.adapterMembersInjector = adapterMembersInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(DriversSettingsAdapter instance) {  
    if (instance == null) {
      // A null target fails at once, before the supertype injector or the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled first, so the subclass field is assigned last.
    adapterMembersInjector.injectMembers(instance);
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<DriversSettingsAdapter> create(MembersInjector<RecyclerView.Adapter<DriversSettingsViewHolder>> adapterMembersInjector, Provider<EventRelay> eventBusProvider) {  
      return new DriversSettingsAdapter_MembersInjector(adapterMembersInjector, eventBusProvider);
  }
}
