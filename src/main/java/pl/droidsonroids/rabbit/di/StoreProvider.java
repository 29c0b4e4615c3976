/*
 * Each get calls AppModule.provideStore, returning a new EventRelay every time unless wrapped, as
 * AppComponentImpl does, in ScopedProvider, which keeps the first one. A null result throws
 * NullPointerException rather than reaching the injectors.
 */
package pl.droidsonroids.rabbit.di;

import dagger.internal.Factory;

import pl.droidsonroids.rabbit.bus.EventRelay;

/**
 * Supplies the {@link EventRelay} created by {@link AppModule#provideStore()}.
 */
public final class StoreProvider implements Factory<EventRelay> {
  private final AppModule module;

  public StoreProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public EventRelay get() {
    EventRelay provided = module.provideStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventRelay> create(AppModule module) {
    return new StoreProvider(module);
  }

}
