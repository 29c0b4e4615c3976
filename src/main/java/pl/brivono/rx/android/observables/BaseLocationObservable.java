package pl.brivono.rx.android.observables;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Connects a Google API client with the location API for each subscriber and hands it to
 * {@link #call(GoogleApiClient, Observer)}; the client is disconnected afterwards.
 */
public abstract class BaseLocationObservable<T> implements Observable.OnSubscribe<T> {

    private final Context context;

    protected BaseLocationObservable(Context context) {
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        GoogleApiClient client = new GoogleApiClient.Builder(context).build();
        try {
            if (client.blockingConnect()) {
                call(client, subscriber);
            } else {
                subscriber.onError(new IllegalStateException("Location services are not available"));
            }
        } catch (RuntimeException e) {
            subscriber.onError(e);
        } finally {
            client.disconnect();
        }
    }

    protected abstract void call(GoogleApiClient client, Observer<? super T> subscriber);
}
