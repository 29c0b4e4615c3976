/*
 * Dagger members injector for Message activities. It first runs the injector it was given for the
 * AppCompatActivity superclass, then sets the eventRelay field from a provider. The static create
 * method builds a new injector on each call.
 */
package pl.droidsonroids.rabbit.mvp;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bus.EventRelay;

public final class ActivityMembersInjector implements MembersInjector<Message> {
  private final MembersInjector<AppCompatActivity> superInjector;
  private final Provider<EventRelay> eventRelayProvider;

  public ActivityMembersInjector(
      MembersInjector<AppCompatActivity> superInjector,
      Provider<EventRelay> eventRelayProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert eventRelayProvider != null;
    this.eventRelayProvider = eventRelayProvider;
  }

  @Override
  public void injectMembers(Message instance) {
    // A null instance fails fast, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the subclass field is set last.
    superInjector.injectMembers(instance);
    // A new get() runs on every injection; whether the relay is shared depends on the provider's
    // scope.
    instance.eventRelay = eventRelayProvider.get();
  }

  public static MembersInjector<Message> create(
      MembersInjector<AppCompatActivity> superInjector,
      Provider<EventRelay> eventRelayProvider) {
    return new ActivityMembersInjector(superInjector, eventRelayProvider);
  }
}
