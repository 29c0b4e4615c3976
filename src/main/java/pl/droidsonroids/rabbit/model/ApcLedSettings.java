/*
 * Groups two LED intervals with two boolean flags named for Q1 and Q2. Callers reach each interval
 * through its getter and edit it in place.
 */
package pl.droidsonroids.rabbit.model;

public class ApcLedSettings {
    /**
     * Both intervals start as fresh objects, so the getters return non-null on a new instance. A
     * setter can still replace either one with null.
     */
    private ApcLedInterval mFirstInterval = new ApcLedInterval();
    private ApcLedInterval mSecondInterval = new ApcLedInterval();
    private boolean mShouldSendQ1;
    private boolean mShouldSendQ2;

    public ApcLedInterval getSecondInterval() {
        return mSecondInterval;
    }

    public void setSecondInterval(ApcLedInterval secondInterval) {
        mSecondInterval = secondInterval;
    }

    public ApcLedInterval getFirstInterval() {
        return mFirstInterval;
    }

    public void setFirstInterval(ApcLedInterval fistInterval) {
        mFirstInterval = fistInterval;
    }

    public boolean isShouldSendQ1() {
        return mShouldSendQ1;
    }

    public void setShouldSendQ1(boolean shouldSendQ1) {
        mShouldSendQ1 = shouldSendQ1;
    }

    public boolean isShouldSendQ2() {
        return mShouldSendQ2;
    }

    public void setShouldSendQ2(boolean shouldSendQ2) {
        mShouldSendQ2 = shouldSendQ2;
    }
}
