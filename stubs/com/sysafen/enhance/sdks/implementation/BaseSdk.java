package com.sysafen.enhance.sdks.implementation;

import android.os.Bundle;
import android.util.Log;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

/**
 * Stand-in for the ad-mediation host's adapter base, shared by the four adapter bases: only what
 * the adapters call or override, plus initializeSdk() and setDataConsent() for the host's part.
 * Each event the adapters report is written to the Android log.
 */
public abstract class BaseSdk {
    private static final String TAG = "Enhance";

    private DataConsent.Status dataConsentStatus = DataConsent.Status.NOT_ASKED;
    private DataConsent.Type dataConsentGivenType;

    public void initializeSdk() {
        initializeSdkImpl();
    }

    protected abstract void initializeSdkImpl();

    public static boolean getBooleanMetadata(String key) {
        Bundle metaData = Enhance.getApplicationContext().getApplicationInfo().metaData;
        return metaData != null && metaData.getBoolean(key);
    }

    public static String getStringMetadata(String key) {
        Bundle metaData = Enhance.getApplicationContext().getApplicationInfo().metaData;
        return metaData == null ? null : metaData.getString(key);
    }

    protected void logDebug(String msg) {
        Log.d(TAG, getSdkName() + ": " + msg);
    }

    protected void logError(String msg, Throwable throwable) {
        Log.e(TAG, getSdkName() + ": " + msg, throwable);
    }

    protected void logEvent(String event) {
        Log.i(TAG, getSdkName() + " " + event);
    }

    /** The host's setter: stores the consent and reports a change of status. */
    public void setDataConsent(DataConsent.Status status, DataConsent.Type givenType) {
        DataConsent.Status oldStatus = dataConsentStatus;
        dataConsentStatus = status;
        dataConsentGivenType = givenType;
        if (oldStatus != status) {
            onDataConsentStatusChange(oldStatus, status);
        }
    }

    public DataConsent.Status getDataConsentStatus() {
        return dataConsentStatus;
    }

    public DataConsent.Type getDataConsentGivenType() {
        return dataConsentGivenType;
    }

    public boolean isDataConsentOptedIn() {
        return getDataConsentStatus() == DataConsent.Status.OPTED_IN;
    }

    public abstract boolean requiresDataConsent();

    public abstract boolean autoConfirmDataConsentOptIn();

    public abstract DataConsent.Type getRecommendedDataConsentType();

    protected abstract void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus);

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();
}
