package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

/**
 * Sets the BasePresenter fields first, then dataSource from its provider.
 * DriversSettingsTabPresenter subscribes through dataSource in its constructor right after
 * injection, so dataSource must be set by then.
 */
public final class DriversSettingsTabPresenterFactory implements MembersInjector<DriversSettingsTabPresenter> {
  private final MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector;
  private final Provider<EventRelay> dataSourceProvider;

  public DriversSettingsTabPresenterFactory(MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector, Provider<EventRelay> dataSourceProvider) {
	// These asserts only run when assertions are enabled.
	assert baseInjector != null;
	this.baseInjector = baseInjector;
	assert dataSourceProvider != null;
	this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(DriversSettingsTabPresenter instance) {
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	baseInjector.injectMembers(instance);
	instance.dataSource = dataSourceProvider.get();
  }

  public static MembersInjector<DriversSettingsTabPresenter> create(MembersInjector<BasePresenter<DriversSettingsTabView>> baseInjector, Provider<EventRelay> dataSourceProvider) {
	return new DriversSettingsTabPresenterFactory(baseInjector, dataSourceProvider);
  }
}
