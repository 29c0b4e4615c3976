package pl.droidsonroids.rabbit.di;

/**
 * Supplies the JSON serializer created by {@link AppModule#provideGson()}.
 */
public final class GsonProvider implements a.a.a_2 {
  private final AppModule module;

  @Override public Object a() {
    return get();
  }

  public GsonProvider(AppModule module) {
    // Only checked with assertions on; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  /**
   * A null result from provideGson() throws here instead of being handed to dependents.
   */
  public com.google.a.f get() {
    com.google.a.f provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<com.google.a.f> create(AppModule module) {
    return new GsonProvider(module);
  }

}
