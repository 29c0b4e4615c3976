/*
 * Passes a click on to onDebouncedClick only if more than 600 ms of uptime have passed since the
 * previous click.
 */
package pl.droidsonroids.rabbit.protocol2;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        final long now = SystemClock.uptimeMillis();
        final long timeDiff = now - lastClickTime;
        // Recorded even for dropped clicks, so continuous fast tapping stays suppressed.
        lastClickTime = now;
        if(timeDiff <= MIN_CLICK_INTERVAL) {
            return;
        }
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
