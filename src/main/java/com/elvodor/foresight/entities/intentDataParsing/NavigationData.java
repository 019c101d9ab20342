/*
 * Carries pairing and subscription navigation state between screens as a Parcelable: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The other methods are plain getters and setters, and new
 * NavigationData() starts with null devices and tag, zero ints and false.
 */
package com.elvodor.foresight.entities.intentDataParsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice;

/**
 * What a pairing or subscription flow hands from screen to screen under the
 * "EXTRA_NAVIGATION_DATA" extra: the device, the screen the flow began on and where it returns.
 */
public class NavigationData implements Parcelable {

    private IxdadexDevice device;
    private IxdadexDevice onBoardingDevice;
    private ScreenTags screenTag;
    private int navigationType;
    private int resultCode;
    private int targetScreen;
    private int flowStep;
    private boolean clearBackStack;

    public NavigationData() {
    }

    /**
     * Reads must match writeToParcel position by position; adding, removing or reordering a field
     * in one method without the other shifts every later value.
     */
    protected NavigationData(Parcel in) {
        device = in.readParcelable(IxdadexDevice.class.getClassLoader());
        onBoardingDevice = in.readParcelable(IxdadexDevice.class.getClassLoader());
        // ScreenTags is a Kotlin enum, and so Serializable, which lets it travel with
        // writeSerializable; null round-trips as null.
        screenTag = (ScreenTags) in.readSerializable();
        navigationType = in.readInt();
        resultCode = in.readInt();
        targetScreen = in.readInt();
        flowStep = in.readInt();
        // The flag travels as an int, 1 for true and 0 for false; any non-zero value reads back as
        // true.
        clearBackStack = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeParcelable(onBoardingDevice, flags);
        dest.writeSerializable(screenTag);
        dest.writeInt(navigationType);
        dest.writeInt(resultCode);
        dest.writeInt(targetScreen);
        dest.writeInt(flowStep);
        dest.writeInt(clearBackStack ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors in the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a NavigationData from a Parcel, for
     * example when an Intent extra is read.
     */
    public static final Creator<NavigationData> CREATOR = new Creator<NavigationData>() {
        @Override
        public NavigationData createFromParcel(Parcel in) {
            return new NavigationData(in);
        }

        @Override
        public NavigationData[] newArray(int size) {
            return new NavigationData[size];
        }
    };

    public IxdadexDevice getDevice() { return device; }
    public void setDevice(IxdadexDevice device) { this.device = device; }
    public IxdadexDevice getOnBoardingDevice() { return onBoardingDevice; }
    public void setOnBoardingDevice(IxdadexDevice onBoardingDevice) { this.onBoardingDevice = onBoardingDevice; }
    public ScreenTags getScreenTag() { return screenTag; }
    public void setScreenTag(ScreenTags screenTag) { this.screenTag = screenTag; }
    public int getNavigationType() { return navigationType; }
    public void setNavigationType(int navigationType) { this.navigationType = navigationType; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public int getTargetScreen() { return targetScreen; }
    public void setTargetScreen(int targetScreen) { this.targetScreen = targetScreen; }
    public int getFlowStep() { return flowStep; }
    public void setFlowStep(int flowStep) { this.flowStep = flowStep; }
    public boolean getClearBackStack() { return clearBackStack; }
    public void setClearBackStack(boolean clearBackStack) { this.clearBackStack = clearBackStack; }
}
