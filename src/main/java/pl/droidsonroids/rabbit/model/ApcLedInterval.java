/*
 * Plain mutable holder for one interval's start and end time and a power level. Every field is
 * read and written through a paired getter and setter, with no range checks.
 */
package pl.droidsonroids.rabbit.model;

/**
 * Stores LED activation settings for single time interval.
 */
public class ApcLedInterval {
    private int mStartHour;
    private int mStartMinutes;
    private int mEndHour;
    private int mEndMinutes;
    /**
     * Stored as given. Nothing here limits it to 0 to 100, so callers must keep the percentage in
     * range themselves.
     */
    private int mPowerPercentage;

    public int getStartHour() {
        return mStartHour;
    }

    public void setStartHour(int startHour) {
        mStartHour = startHour;
    }

    public int getStartMinutes() {
        return mStartMinutes;
    }

    public void setStartMinutes(int startMinutes) {
        mStartMinutes = startMinutes;
    }

    public int getEndHour() {
        return mEndHour;
    }

    public void setEndHour(int endHour) {
        mEndHour = endHour;
    }

    public int getEndMinutes() {
        return mEndMinutes;
    }

    public void setEndMinutes(int endMinutes) {
        mEndMinutes = endMinutes;
    }

    public int getPowerPercentage() {
        return mPowerPercentage;
    }

    public void setPowerPercentage(int powerPercentage) {
        mPowerPercentage = powerPercentage;
    }
}
