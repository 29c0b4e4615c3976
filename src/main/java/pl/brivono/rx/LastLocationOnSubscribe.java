package pl.brivono.rx;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import pl.brivono.rx.android.observables.BaseLocationObservable;

import rx.Observable;
import rx.Observer;

/**
 * Emits at most one item and then always calls onCompleted, whether or not a location was found.
 */
public class LastLocationOnSubscribe extends BaseLocationObservable<Location> {

    public static Observable<Location> create(Context context) {
        return Observable.create(new LastLocationOnSubscribe(context));
    }

    private LastLocationOnSubscribe(Context context) {
        super(context);
    }

    /**
     * A null result from the client is skipped rather than passed on, so the subscriber can get onCompleted
     * with no item before it.
     */
    @Override protected void call(GoogleApiClient client, final Observer<? super Location> subscriber) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(client);
        if (location != null) subscriber.onNext(location);

        subscriber.onCompleted();
    }
}
