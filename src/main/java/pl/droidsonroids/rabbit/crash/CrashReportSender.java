/*
 * Implements ACRA's ReportSender by writing the report's string form to the log at error level;
 * String.valueOf turns a null report into "null".
 */
package pl.droidsonroids.rabbit.crash;

import android.content.Context;
import android.util.Log;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * Sends each crash report to the Android log.
 */
public class CrashReportSender implements ReportSender {

    private static final String TAG = "CrashReport";

    @Override
    public void send(Context context, CrashReportData report) {
        Log.e(TAG, String.valueOf(report));
    }
}
