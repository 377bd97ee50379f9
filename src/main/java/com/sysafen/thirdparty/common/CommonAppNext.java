/*
 * Initializes the AppNext SDK when interstitial or rewarded ads are enabled in metadata, and
 * passes the user's data consent to it as the "consent" parameter. The first instance constructed
 * is kept in a static field. The interstitial and overlay adapters read it through getInstance()
 * and check isConfigured() before building their ads. isConfigured() becomes true only after
 * Appnext.init returns without throwing. Later consent changes reach the SDK only while configured
 * and only for an opted-in or opted-out status.
 */
package com.sysafen.thirdparty.common;

import co.enhance.core.DataConsent;

import com.appnext.base.Appnext;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

/**
 * Shared AppNext setup for the interstitial, rewarded and overlay adapters, which check
 * isConfigured() here before creating their own ads.
 */
public class CommonAppNext extends CommonSdk
{
	public static final String SDK_NAME = "AppNext";
	public static final String SDK_VERSION = "2.5.0.472";
	public static final String SDK_ID = "appnext";

	/**
	 * Holds the first instance constructed; later constructions leave it unchanged.
	 */
	private static CommonAppNext m_instance;
	private boolean m_configured;


	public CommonAppNext() {
		if (null == m_instance) {
			m_instance = this;
		}
	}


	@Override
	protected void initializeSdkImpl()
	{
		try
		{
			// Either flag is enough to initialize; with both false, m_configured stays false and
			// every adapter skips its setup.
			if(!InterstitialAdSdk.getBooleanMetadata("fgl.appnext.interstitials_enable")
				&& !RewardedAdSdk.getBooleanMetadata("fgl.appnext.rewarded_enable"))
			{
				logDebug("not configured");
				return;
			}

			logDebug("initialize SDK");

			//initialize the SDK
			Appnext.init(Enhance.getApplicationContext());
			
			// Sends consent right after init. forwardDataConsentToSdk catches its own failures, so
			// m_configured is still set if this step throws.
			forwardDataConsentToSdk();
			m_configured = true;
		}
		catch (Exception ex)
		{
			// A throw from init or getApplicationContext lands here before m_configured is set, so
			// the SDK counts as unconfigured.
			ex.printStackTrace();
		}
		catch(Error er)
		{
			er.printStackTrace();
		}
	}


	@Override
	public boolean requiresDataConsent()
	{
		return true;
	}


	@Override
	protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus)
	{
		//only forward if dataConsentStatus is OPTED_IN or OPTED_OUT
		if(m_configured
			&& (getDataConsentStatus() == DataConsent.Status.OPTED_IN || getDataConsentStatus() == DataConsent.Status.OPTED_OUT))
		{
			forwardDataConsentToSdk();
		}
	}


	/**
	 * Sends "true" only when isDataConsentOptedIn() holds; any other status is sent as "false".
	 */
	private void forwardDataConsentToSdk()
	{
		try
		{
			//pass the user's consent choice to the SDK
			Appnext.setParam("consent", isDataConsentOptedIn() ? "true" : "false");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		catch (Error er)
		{
			er.printStackTrace();
		}
	}


	@Override
	public boolean autoConfirmDataConsentOptIn()
	{
		return true;
	}


	@Override
	public DataConsent.Type getRecommendedDataConsentType() {
		return DataConsent.Type.API;
	}


	@Override
	public boolean isConfigured()
	{
		return m_configured;
	}


	@Override
	public String getSdkName() {
		return SDK_NAME;
	}


	@Override
	public String getSdkVersion() {
		return SDK_VERSION;
	}


	@Override
	public String getSdkId() {
		return SDK_ID;
	}


	/**
	 * Returns null until a CommonAppNext has been constructed, which is why the adapters
	 * null-check it before calling isConfigured().
	 */
	public static CommonAppNext getInstance()
	{
		return m_instance;
	}

}
