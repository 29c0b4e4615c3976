/*
 * Builds a new PreferencesStore on each get by first fetching a Gson from gsonProvider and passing
 * it to the module; a null result becomes a NullPointerException instead of being returned. When
 * wrapped in ScopedProvider, get runs once and the module sees the scoped Gson.
 */
package pl.droidsonroids.rabbit.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Supplies the {@link PreferencesStore} created by {@link AppModule#provideCommunicator(Gson)}.
 */
public final class CommunicatorProvider implements Factory<PreferencesStore> {
  private final AppModule module;
  private final Provider<Gson> gsonProvider;

  public CommunicatorProvider(AppModule module, Provider<Gson> gsonProvider) {
    // These asserts check only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public PreferencesStore get() {
    PreferencesStore provided = module.provideCommunicator(gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferencesStore> create(AppModule module, Provider<Gson> gsonProvider) {
    return new CommunicatorProvider(module, gsonProvider);
  }

}
