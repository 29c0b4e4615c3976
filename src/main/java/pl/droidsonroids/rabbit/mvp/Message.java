package pl.droidsonroids.rabbit.mvp;

import android.support.v7.app.AppCompatActivity;

import pl.droidsonroids.rabbit.bus.EventRelay;

/**
 * The activity base of the app; {@link ActivityMembersInjector} fills its relay.
 */
public abstract class Message extends AppCompatActivity {

    EventRelay eventRelay;
}
