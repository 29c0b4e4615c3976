/*
 * Sets up the crash reporter, then the dependency graph, when the process starts; getInstance and
 * getComponent return null until onCreate has run.
 */
package pl.droidsonroids.rabbit;

import com.activeandroid.app.Application;

import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import pl.droidsonroids.rabbit.crash.AcraCrashReporter;
import pl.droidsonroids.rabbit.crash.CrashReporter;
import pl.droidsonroids.rabbit.di.AppComponent;

/**
 * ACRA sends only the listed fields, keeps unsent reports from earlier runs instead of deleting
 * them at start, and does not send reports at shutdown.
 */
@ReportsCrashes(
        customReportContent = {
                ReportField.PACKAGE_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.STACK_TRACE,
                ReportField.CUSTOM_DATA,
                ReportField.INSTALLATION_ID

        },
        deleteOldUnsentReportsOnApplicationStart = false,
        sendReportsAtShutdown = false
)
public class RabbitApplication extends Application {
    private AppComponent component;
    private static CrashReporter manager;
    private static RabbitApplication instance;

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the reporter is in place before the parent class does its
        // own setup.
        initManager();
        super.onCreate();

        instance = this;
        initComponent();
    }

    private void initComponent() {
        component = AppComponent.Factory.create(this);
    }

    public static RabbitApplication getInstance() {
        return instance;
    }

    private void initManager(){

        manager =  new AcraCrashReporter();

        manager.initialize(this);

    }

    public AppComponent getComponent() {
        return component;
    }
}
