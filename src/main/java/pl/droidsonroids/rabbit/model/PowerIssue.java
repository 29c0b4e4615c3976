/*
 * Pair of dates set once in the constructor and never changed. The Date references are kept as
 * passed, not copied.
 */
package pl.droidsonroids.rabbit.model;

import java.util.Date;

public class PowerIssue {
    private Date mFirstDate;
    private Date mSecondDate;

    public PowerIssue(Date firstDate, Date secondDate) {
        mFirstDate = firstDate;
        mSecondDate = secondDate;
    }

    public Date getFirstDate() {
        return mFirstDate;
    }

    public Date getSecondDate() {
        return mSecondDate;
    }
}
