package pl.droidsonroids.rabbit.mvp;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class ActivityMembersInjector implements a.a_2<Message> {
  private final a.a_2<android.support.v7.a.f> superInjector;
  private final javax.a.a_2<EventRelay> dependencyProvider;

  public ActivityMembersInjector(
      a.a_2<android.support.v7.a.f> superInjector,
      javax.a.a_2<EventRelay> dependencyProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void a(Message instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.a(instance);
    instance.eventRelay = dependencyProvider.a();
  }

  public static a.a_2<Message> create(
      a.a_2<android.support.v7.a.f> superInjector,
      javax.a.a_2<EventRelay> dependencyProvider) {
    return new ActivityMembersInjector(superInjector, dependencyProvider);
  }
}
