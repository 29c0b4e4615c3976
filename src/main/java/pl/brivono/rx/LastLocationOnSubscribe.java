package pl.brivono.rx;

import android.content.Context;
import android.location.Location;

import c.b_2;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.location.g;

import pl.brivono.rx.android.observables.BaseLocationObservable;

/**
 * Emits at most one item and then always calls q_, whether or not a location was found.
 */
public class LastLocationOnSubscribe extends BaseLocationObservable<Location> {

    public static c.a_2<Location> create(Context context) {
        return c.a_2.a(new LastLocationOnSubscribe(context));
    }

    private LastLocationOnSubscribe(Context context) {
        super(context);
    }

    /**
     * A null result from the client is skipped rather than passed on, so the subscriber can get q_
     * with no item before it.
     */
    @Override protected void call(c_2 client, final b_2<? super Location> subscriber) {
        Location location = g.b.a(client);
        if (location != null) subscriber.a_(location);

        subscriber.q_();
    }
}
