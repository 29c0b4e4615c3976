package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

/**
 * Sets the BasePresenter fields first, then dataSource from its provider.
 * DriversSettingsTabPresenter subscribes through dataSource in its constructor right after
 * injection, so dataSource must be set by then.
 */
public final class DriversSettingsTabPresenterFactory implements a.a_2<DriversSettingsTabPresenter> {
  private final a.a_2<BasePresenter<DriversSettingsTabView>> baseInjector;
  private final javax.a.a_2<EventRelay> dataSourceProvider;

  public DriversSettingsTabPresenterFactory(a.a_2<BasePresenter<DriversSettingsTabView>> baseInjector, javax.a.a_2<EventRelay> dataSourceProvider) {
	// These asserts only run when assertions are enabled.
	assert baseInjector != null;
	this.baseInjector = baseInjector;
	assert dataSourceProvider != null;
	this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void a(DriversSettingsTabPresenter instance) {
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	baseInjector.a(instance);
	instance.dataSource = dataSourceProvider.a();
  }

  public static a.a_2<DriversSettingsTabPresenter> create(a.a_2<BasePresenter<DriversSettingsTabView>> baseInjector, javax.a.a_2<EventRelay> dataSourceProvider) {
	return new DriversSettingsTabPresenterFactory(baseInjector, dataSourceProvider);
  }
}
