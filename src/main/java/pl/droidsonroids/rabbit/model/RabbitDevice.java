/*
 * In-memory snapshot of one controller: name and MAC address, Q1 and Q2 output settings, enable
 * and force flags, clock and time-zone values, firmware details, location and a list of power
 * issues. Every field goes through plain accessors with no validation, and the only derived value
 * is the formatted device date. Unlike RabbitOutput, it does not extend the ActiveAndroid Model.
 */
package pl.droidsonroids.rabbit.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RabbitDevice {
    private String mName;
    private String mMacAddress;
    private boolean mQ1Enabled;
    private boolean mQ2Enabled;
    private boolean mI1Enabled;
    private Date mDeviceDate;
    private RabbitOutput mQ1;
    private RabbitOutput mQ2;
    private boolean mIsWinterTime;
    private int mGmt;
    private String mFirmwareBuildDate;
    private int mFirmwareVersion;
    private int mCountryCode;
    /**
     * Latitude and longitude default to 0 until set. Since 0 is also a valid coordinate, a zero
     * pair cannot be told apart from an unset one.
     */
    private float mLatitude;
    private float mLongitude;
    /**
     * Starts empty, so getPowerIssues is non-null until setPowerIssues stores something else.
     */
    private List<PowerIssue> mPowerIssues = new ArrayList<>();
    private boolean mIsQ2Forced;
    private boolean mIsQ1Forced;

    /**
     * Builds both outputs here so getQ1 and getQ2 return usable objects. Each one already holds
     * four intervals, with T1 set to astronomic.
     */
    public RabbitDevice() {
        mQ1 = new RabbitOutput();
        mQ2 = new RabbitOutput();
    }

    public RabbitOutput getQ1() {
        return mQ1;
    }

    public void setQ1(RabbitOutput q1) {
        mQ1 = q1;
    }

    public RabbitOutput getQ2() {
        return mQ2;
    }

    public void setQ2(RabbitOutput q2) {
        mQ2 = q2;
    }

    public Date getDeviceDate() {
        return mDeviceDate;
    }

    /**
     * Named setCurrentDate, but it fills the same field that getDeviceDate and
     * getDeviceFormattedDate read.
     */
    public void setCurrentDate(Date date) {
        mDeviceDate = date;
    }

    /**
     * Formats mDeviceDate as a two-digit day and month, a four-digit year, then hours on a 24-hour
     * clock with minutes and seconds, joined by dots and colons. A new formatter is built on each
     * call with the default locale and time zone, so none is shared between threads. mDeviceDate
     * must be set first.
     */
    public String getDeviceFormattedDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return simpleDateFormat.format(mDeviceDate);
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this device.
     */
    public List<PowerIssue> getPowerIssues() {
        return mPowerIssues;
    }

    public void setPowerIssues(List<PowerIssue> powerIssues) {
        mPowerIssues = powerIssues;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(int countryCode) {
        mCountryCode = countryCode;
    }

    public int getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public String getFirmwareBuildDate() {
        return mFirmwareBuildDate;
    }

    public void setFirmwareBuildDate(String firmwareBuildDate) {
        mFirmwareBuildDate = firmwareBuildDate;
    }

    public int getGmt() {
        return mGmt;
    }

    public void setGmt(int gmt) {
        mGmt = gmt;
    }

    public boolean isWinterTime() {
        return mIsWinterTime;
    }

    public void setIsWinterTime(boolean winterTime) {
        mIsWinterTime = winterTime;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setQ1Enabled(boolean q1Enabled) {
        mQ1Enabled = q1Enabled;
    }

    public boolean isQ1Enabled() {
        return mQ1Enabled;
    }

    public void setQ2Enabled(boolean q2Enabled) {
        mQ2Enabled = q2Enabled;
    }

    public boolean isQ2Enabled() {
        return mQ2Enabled;
    }

    public void setI1Enabled(boolean i1Enabled) {
        mI1Enabled = i1Enabled;
    }

    public boolean isI1Enabled() {
        return mI1Enabled;
    }

    public boolean isQ2Forced() {
        return mIsQ2Forced;
    }

    public void setIsQ2Forced(boolean q2Forced) {
        mIsQ2Forced = q2Forced;
    }

    public boolean isQ1Forced() {
        return mIsQ1Forced;
    }

    public void setIsQ1Forced(boolean q1Forced) {
        mIsQ1Forced = q1Forced;
    }
}
