/*
 * Loads and shows AppNext interstitial ads for the placement id from metadata, but only once the
 * shared CommonAppNext reports the SDK configured. Initialization registers SDK callbacks that
 * drive two flags: m_isInterstitialReady (a loaded ad is waiting) and m_isStateKnown (no load is
 * in flight). fetchAd starts a load only when the adapter is configured, no ad is waiting and no
 * load is pending; the loaded and error callbacks end the pending state. Showing consumes the
 * waiting ad. Closing it schedules the next load 400 ms later on the main thread, and a restored
 * network connection also triggers a load.
 */
package com.sysafen.thirdparty.interstitial;

import android.os.Handler;
import android.os.Looper;

import co.enhance.core.DataConsent;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonAppNext;

public class InterstitialAppNext extends InterstitialAdSdk
{
	/**
	 * Set only after the ad object and all its callbacks exist; fetchAd and showInterstitialAd
	 * refuse to act until then.
	 */
	boolean m_isConfigured;
	boolean m_isInterstitialReady;
	/**
	 * False between loadAd() and the loaded or error callback; starts true so the first fetchAd
	 * can run.
	 */
	private boolean m_isStateKnown = true;

	/**
	 * Bound to the main looper, so the delayed reload runs on the UI thread whatever thread
	 * delivers onAdClosed.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private String placementId;
	private Interstitial interstitialAd;

	@Override
	protected void initializeSdkImpl()
	{
		placementId =
			InterstitialAdSdk.getStringMetadata("fgl.appnext.interstitial.placement_id");

		// Needs the interstitial flag, a placement id and a configured shared SDK; if any is
		// missing, m_isConfigured stays false and every later call is a no-op or a failed show.
		if(!InterstitialAdSdk.getBooleanMetadata("fgl.appnext.interstitials_enable")
			|| placementId == null
			|| CommonAppNext.getInstance() == null
			|| !CommonAppNext.getInstance().isConfigured())
		{
			logDebug("interstitials not configured");
			return;
		}

		try
		{
			// Binds the ad to whichever activity is in the foreground at initialization.
			interstitialAd = new Interstitial(Enhance.getForegroundActivity(), placementId);
			interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
				@Override
				public void adClicked() {
					logDebug("adClicked");
					onInterstitialClicked();
				}
			});

			interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
				@Override
				public void onAdClosed() {
					logDebug("onAdClosed");
					onInterstitialCompleted();

					// load the next ad after a short delay
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// fetchAd drops this request if a load started during the delay or an
							// ad is already waiting.
							fetchAd();
						}
					}, 400);
				}
			});

			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				@Override
				public void adError(String s) {
					logDebug("adError [msg: " + s + "]");
					// An error clears both the pending and ready state, so a later fetchAd or
					// networkIsConnected can retry.
					m_isInterstitialReady = false;
					m_isStateKnown = true;
					onInterstitialUnavailable();
				}
			});

			interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
				@Override
				public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
					logDebug("adLoaded: " + s);
					m_isInterstitialReady = true;
					m_isStateKnown = true;
					onInterstitialReady();
				}
			});

			interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
				@Override
				public void adOpened() {
					logDebug("adOpened");
					onInterstitialShowing();
				}
			});

			// Must come before fetchAd, whose first check rejects an unconfigured adapter.
			m_isConfigured = true;
			fetchAd();
			logDebug("configured");
		}
		catch(Exception ex)
		{
			logDebug("exception configuring AppNext: " + ex.toString());
			ex.printStackTrace();
		}
		catch(Error er)
		{
			logDebug("error configuring AppNext: " + er.toString());
			er.printStackTrace();
		}
	}


	@Override
	public boolean requiresDataConsent()
	{
		return true;
	}


	@Override
	public DataConsent.Status getDataConsentStatus()
	{
		return CommonAppNext.getInstance().getDataConsentStatus();
	}


	@Override
	public DataConsent.Type getDataConsentGivenType()
	{
		return CommonAppNext.getInstance().getDataConsentGivenType();
	}


	@Override
	protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus)
	{
	}


	@Override
	public boolean autoConfirmDataConsentOptIn()
	{
		return true;
	}


	@Override
	public DataConsent.Type getRecommendedDataConsentType()
	{
		return DataConsent.Type.API;
	}

	/**
	 * Example: after a show (ready false, state known true) a call starts a load; a second call
	 * before any callback sees m_isStateKnown false and returns.
	 */
	private void fetchAd() {

		if (!m_isConfigured) {
			logDebug("[Interstitial] Can't load ad. Reason: Adapter is not configured yet.");
			return;
		}
		if (interstitialAd == null) {
			logDebug("[Interstitial] Can't load ad. Reason: Ad instance is null.");
			return;
		}
		if (m_isInterstitialReady) {
			logDebug("[Interstitial] Can't load ad. Reason: Ad is already loaded.");
			return;
		}
		if (!m_isStateKnown) {
			logDebug("[Interstitial] Can't load ad. Reason: Ad was aready requested to load and not finish yet.");
			return;
		}

		// Marked pending before loadAd, so a callback or a repeated call arriving during the
		// request cannot start a second load.
		m_isStateKnown = false;
		onInterstitialLoading();
		interstitialAd.loadAd();
	}


	@Override
	public boolean showInterstitialAd()
	{
		return showInterstitialAd(null);
	}


	@Override
	public boolean showInterstitialAd(String placement) {
		boolean didShowAd = false;

		if (!m_isConfigured || interstitialAd == null)
		{
			logDebug("not configured");
			onInterstitialFailedToShow();
			return didShowAd;
		}

		try
		{
			if(m_isInterstitialReady)
			{
				logDebug("show");
				// Clears the ready flag and reports unavailability before showAd, so the same ad
				// cannot be shown twice. The next load waits for onAdClosed.
				m_isInterstitialReady = false;
				onInterstitialUnavailable();

				interstitialAd.showAd();

				didShowAd = true;
			}
			else
			{
				// With nothing ready, a load is started (ignored if one is pending) and this call
				// is still reported as a failure.
				fetchAd();
				logDebug("no ad is currently ready");
				onInterstitialFailedToShow();
			}
		}
		catch(Exception ex)
		{
			// If showAd throws, didShowAd stays false, but the ready flag was already cleared
			// above.
			logError("exception showing AppNext ad: " + ex.toString(), ex);
			onInterstitialFailedToShow();
		}
		catch(Error er)
		{
			logError("error showing AppNext ad: " + er.toString(), er);
			onInterstitialFailedToShow();
		}

		return didShowAd;
	}


	@Override
	public void networkIsConnected() {
		// Checks the same flags fetchAd does, so the log line appears only when a load can
		// actually begin.
		if (m_isConfigured && m_isStateKnown && !m_isInterstitialReady) {
			logDebug("networkIsConnected: load interstitial ad");
			fetchAd();
		}
	}

	@Override
	public void forceHide()
	{
	}


	@Override
	public String getSdkName() {
		return CommonAppNext.SDK_NAME;
	}


	@Override
	public String getSdkVersion() {
		return CommonAppNext.SDK_VERSION;
	}


	@Override
	public String getSdkId() {
		return CommonAppNext.SDK_ID;
	}
}
