/*
 * Contract for a crash-reporting backend that is set up from the Application.
 */
package pl.droidsonroids.rabbit.crash;

import android.app.Application;

public interface CrashReporter {
    void initialize(Application application);
}
