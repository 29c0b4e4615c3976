package pl.droidsonroids.rabbit.analytics;

/**
 * Analytics stub; all calls are no-ops
 */
public class Analytics {

    /**
     * Every method ignores its argument, so callers may pass null.
     */
    public static void trackScreen(String screenName) {

    }

    public static void trackEvent(String eventContent) {

    }

    public static void trackError(String errorContent) {

    }
}
