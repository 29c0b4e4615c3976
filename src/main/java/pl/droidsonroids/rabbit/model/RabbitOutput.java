/*
 * ActiveAndroid model of one output's schedule, stored in rabbit_output. It holds on and off times
 * as strings, summer and winter corrections for each, four intervals T1 to T4, and a working hour
 * and minute. The intervals are themselves ActiveAndroid models held as columns, and the
 * constructor builds them so none is null on a new instance.
 */
package pl.droidsonroids.rabbit.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "rabbit_output")
public class RabbitOutput extends Model implements Serializable {
    /**
     * On and off times stay null until set, and their text format is not checked here.
     */
    @Column
    private String mOnTime;
    @Column
    private String mOffTime;
    /**
     * Corrections are plain ints that default to 0. No correction is applied to the times here;
     * they are only stored.
     */
    @Column
    private int mOnSummerCorrection;
    @Column
    private int mOffSummerCorrection;
    @Column
    private int mOnWinterCorrection;
    @Column
    private int mOffWinterCorrection;
    @Column
    private RabbitInterval mT1;
    @Column
    private RabbitInterval mT2;
    @Column
    private RabbitInterval mT3;
    @Column
    private RabbitInterval mT4;
    @Column
    private int mWorkingHour;
    @Column
    private int mWorkingMinute;

    /**
     * T1 starts as ASTRONOMIC, while T2 to T4 keep the IGNORED default from the RabbitInterval
     * constructor.
     */
    public RabbitOutput() {
        mT1 = new RabbitInterval();
        mT1.setType(RabbitIntervalType.ASTRONOMIC);
        mT2 = new RabbitInterval();
        mT3 = new RabbitInterval();
        mT4 = new RabbitInterval();
    }

    public String getOnTime() {
        return mOnTime;
    }

    public void setOnTime(String onTime) {
        mOnTime = onTime;
    }

    public String getOffTime() {
        return mOffTime;
    }

    public void setOffTime(String offTime) {
        mOffTime = offTime;
    }

    public int getOnSummerCorrection() {
        return mOnSummerCorrection;
    }

    public void setOnSummerCorrection(int onSummerCorrection) {
        mOnSummerCorrection = onSummerCorrection;
    }

    public int getOffSummerCorrection() {
        return mOffSummerCorrection;
    }

    public void setOffSummerCorrection(int offSummerCorrection) {
        mOffSummerCorrection = offSummerCorrection;
    }

    public int getOnWinterCorrection() {
        return mOnWinterCorrection;
    }

    public void setOnWinterCorrection(int onWinterCorrection) {
        mOnWinterCorrection = onWinterCorrection;
    }

    public int getOffWinterCorrection() {
        return mOffWinterCorrection;
    }

    public void setOffWinterCorrection(int offWinterCorrection) {
        mOffWinterCorrection = offWinterCorrection;
    }

    public RabbitInterval getT1() {
        return mT1;
    }

    public void setT1(RabbitInterval t1) {
        mT1 = t1;
    }

    public RabbitInterval getT2() {
        return mT2;
    }

    public void setT2(RabbitInterval t2) {
        mT2 = t2;
    }

    public RabbitInterval getT3() {
        return mT3;
    }

    public void setT3(RabbitInterval t3) {
        mT3 = t3;
    }

    public RabbitInterval getT4() {
        return mT4;
    }

    public void setT4(RabbitInterval t4) {
        mT4 = t4;
    }

    public int getWorkingHour() {
        return mWorkingHour;
    }


    /**
     * Takes an Integer but stores an int, so passing null throws a NullPointerException on
     * unboxing.
     */
    public void setWorkingHour(Integer workingHour) {
        mWorkingHour = workingHour;
    }

    public int getWorkingMinute() {
        return mWorkingMinute;
    }

    /**
     * Unboxes the same way as setWorkingHour, so a null argument throws before the field changes.
     */
    public void setWorkingMinute(Integer workingMinute) {
        mWorkingMinute = workingMinute;
    }
}
