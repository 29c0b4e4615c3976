/*
 * Each get calls AppModule.provideGson, which builds a new Gson per call; AppComponentImpl wraps
 * this factory in ScopedProvider so one Gson serves the component. A null result throws
 * NullPointerException.
 */
package pl.droidsonroids.rabbit.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Supplies the JSON serializer created by {@link AppModule#provideGson()}.
 */
public final class GsonProvider implements Factory<Gson> {
  private final AppModule module;

  public GsonProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public Gson get() {
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(AppModule module) {
    return new GsonProvider(module);
  }

}
