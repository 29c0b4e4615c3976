/*
 * ActiveAndroid model for one time window of an output, stored in the rabbit_interval table. It
 * holds the start and end hour and minute plus a RabbitIntervalType that marks how the window is
 * treated.
 */
package pl.droidsonroids.rabbit.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "rabbit_interval")
public class RabbitInterval extends Model implements Serializable {
    @Column
    private int mStartHour;
    @Column
    private int mStartMinutes;
    @Column
    private int mEndHour;
    @Column
    private int mEndMinutes;
    @Column
    private RabbitIntervalType mType;

    /**
     * A new interval is IGNORED and spans 0:00 to 0:00. RabbitOutput switches its first interval
     * to ASTRONOMIC.
     */
    public RabbitInterval() {
        mType = RabbitIntervalType.IGNORED;
    }

    public RabbitIntervalType getType() {
        return mType;
    }

    public void setType(RabbitIntervalType type) {
        mType = type;
    }

    /**
     * Hours and minutes are stored as given, with no range check and no start-before-end check.
     */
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

}
