package pl.droidsonroids.rabbit.di;

import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Supplies the {@link PreferencesStore} created by {@link AppModule#provideCommunicator(com.google.a.f)}.
 */
public final class CommunicatorProvider implements a.a.a_2 {
  private final AppModule module;
  private final javax.a.a_2<com.google.a.f> gsonProvider;

  @Override public Object a() {
    return get();
  }

  public CommunicatorProvider(AppModule module, javax.a.a_2<com.google.a.f> gsonProvider) {
    assert module != null;
    this.module = module;
    // Both checks need assertions enabled; otherwise a null argument fails only inside get().
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public PreferencesStore get() {
    // gsonProvider is queried on every call, before the module runs; a null store then throws
    // instead of being injected.
    PreferencesStore provided = module.provideCommunicator(gsonProvider.a());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<PreferencesStore> create(AppModule module, javax.a.a_2<com.google.a.f> gsonProvider) {
    return new CommunicatorProvider(module, gsonProvider);
  }

}
