package pl.droidsonroids.rabbit.mvp;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class ActivityMembersInjector implements MembersInjector<Message> {
  private final MembersInjector<AppCompatActivity> superInjector;
  private final Provider<EventRelay> dependencyProvider;

  public ActivityMembersInjector(
      MembersInjector<AppCompatActivity> superInjector,
      Provider<EventRelay> dependencyProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(Message instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.eventRelay = dependencyProvider.get();
  }

  public static MembersInjector<Message> create(
      MembersInjector<AppCompatActivity> superInjector,
      Provider<EventRelay> dependencyProvider) {
    return new ActivityMembersInjector(superInjector, dependencyProvider);
  }
}
