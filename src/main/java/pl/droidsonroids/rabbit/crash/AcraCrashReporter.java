/*
 * Starts ACRA crash reporting for the application, then routes its reports to a CrashReportSender.
 */
package pl.droidsonroids.rabbit.crash;

import android.app.Application;

import org.acra.ACRA;

public class AcraCrashReporter implements CrashReporter {

    @Override
    public void initialize(Application application) {
        ACRA.init(application);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender());
    }
}
