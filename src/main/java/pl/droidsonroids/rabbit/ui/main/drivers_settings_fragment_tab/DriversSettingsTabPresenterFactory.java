/*
 * Member injector for DriversSettingsTabPresenter that holds a base injector and one provider.
 * Each injectMembers call runs the base injector first and then pulls a fresh value from the
 * provider. Instances come from create or the constructor, and the presenter calls this from its
 * own constructor.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

/**
 * Sets the BasePresenter fields first, then eventBus from its provider.
 * DriversSettingsTabPresenter subscribes through eventBus in its constructor right after
 * injection, so eventBus must be set by then.
 */
public final class DriversSettingsTabPresenterFactory implements MembersInjector<DriversSettingsTabPresenter> {
  private final MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector;
  private final Provider<EventRelay> eventBusProvider;

  public DriversSettingsTabPresenterFactory(MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector, Provider<EventRelay> eventBusProvider) {
	assert baseInjector != null;
	this.baseInjector = baseInjector;
	assert eventBusProvider != null;
	this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(DriversSettingsTabPresenter instance) {
	// A null instance is rejected before either the base injector or the provider is used.
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	baseInjector.injectMembers(instance);
	// get() is called on every injection, so whether tabs share one relay depends on the
	// provider's binding.
	instance.eventBus = eventBusProvider.get();
  }

  /**
   * Only wraps the constructor, so the null asserts there still apply.
   */
  public static MembersInjector<DriversSettingsTabPresenter> create(MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector, Provider<EventRelay> eventBusProvider) {
	return new DriversSettingsTabPresenterFactory(baseInjector, eventBusProvider);
  }
}
