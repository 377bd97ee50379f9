/*
 * Shows an AppNext banner in a PopupWindow pinned to the top or bottom of the foreground activity.
 * Initialization builds one BannerView from the metadata placement id and size, then starts a
 * load. Its listener sets m_isReady and m_isStateKnown the same way the interstitial adapter
 * tracks its state. showOverlay posts window creation to the UI thread, and hideOverlay posts
 * detaching the banner, dismissing and clearing the window, and requesting another load.
 * m_isBannerShowing changes on the calling thread before each post, so repeated show or hide calls
 * made before the UI thread runs are ignored.
 */
package com.sysafen.thirdparty.overlay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import co.enhance.core.DataConsent;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.common.CommonAppNext;

public class OverlayAppNext extends OverlayAdSdk
{
	private boolean m_initialized;

	/**
	 * Non-null only while a banner window exists; the show runnable creates it and the hide
	 * runnable dismisses and nulls it.
	 */
	private PopupWindow m_bannerWindow;
	private RelativeLayout m_bannerTempView;
	private boolean m_isConfigured;
	private boolean m_isShowing;
	/**
	 * Flipped on the caller's thread, ahead of the posted runnable, to block duplicate show or
	 * hide requests.
	 */
	private boolean m_isBannerShowing;
	private boolean m_isBannerLoaded;
	/**
	 * Set by onAdLoaded and cleared only by onError, so after a hide the banner can be shown again
	 * without a new load completing.
	 */
	private boolean m_isReady;
	/**
	 * False while a loadAd request waits for onAdLoaded or onError.
	 */
	private boolean m_isStateKnown = true;

	private String placementId;
	private BannerView bannerAd;

	@Override
	protected void initializeSdkImpl() {
		placementId = OverlayAdSdk.getStringMetadata("co.enhance.appnext.banner.placement_id");
		String bannerAdSizeValue = OverlayAdSdk.getStringMetadata("co.enhance.appnext.banner.ad_size");

		// Needs a placement id, the banner flag and a configured shared SDK; otherwise the adapter
		// stays unconfigured and showOverlay returns false.
		if(placementId == null
				|| !OverlayAdSdk.getBooleanMetadata("co.enhance.appnext.banner.enabled")
				|| CommonAppNext.getInstance() == null
				|| !CommonAppNext.getInstance().isConfigured())
		{
			logDebug("banner not configured");
			return;
		}

		try {
			bannerAd = new BannerView(Enhance.getForegroundActivity());
			bannerAd.setPlacementId(placementId);

			// Example: "LARGE_BANNER" picks LARGE_BANNER and "MEDIUM_RECTANGLE" picks
			// MEDIUM_RECTANGLE; a missing key or any other text keeps BANNER.
			BannerSize bannerAdSize = BannerSize.BANNER;
			if (bannerAdSizeValue != null) {
				if (bannerAdSizeValue.equals("LARGE_BANNER"))
					bannerAdSize = BannerSize.LARGE_BANNER;
				else if (bannerAdSizeValue.equals("MEDIUM_RECTANGLE"))
					bannerAdSize = BannerSize.MEDIUM_RECTANGLE;
			}
			bannerAd.setBannerSize(bannerAdSize);

			bannerAd.setBannerListener(new BannerListener() {
				@Override
				public void adImpression() {
					logDebug("[Banner] adImpression");
				}

				@Override
				public void onAdClicked() {
					logDebug("[Banner] onAdClicked");
					onOverlayAdClicked();
				}

				@Override
				public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
					logDebug("[Banner] onAdLoaded [s: " + s + ", adCreativeType: " + appnextAdCreativeType + "]");
					m_isStateKnown = true;
					m_isReady = true;
					onOverlayAdReady();
				}

				@Override
				public void onError(AppnextError appnextError) {
					logDebug("[Banner] onError [error: " + appnextError.toString() + "]");
					m_isStateKnown = true;
					m_isReady = false;
					onOverlayAdUnavailable();
				}
			});

			logDebug("configured");
			// Set before fetchAd, which rejects an unconfigured adapter.
			m_isConfigured = true;

			fetchAd();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		catch(Error er) {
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
	 * Runs the same checks in the same order as the interstitial adapter; a load goes out only
	 * when none is pending.
	 */
	private void fetchAd() {
		if (!m_isConfigured) {
			logDebug("[Overlay] Can't load ad. Reason: Adapter is not configured yet.");
			return;
		}
		if (bannerAd == null) {
			logDebug("[Overlay] Can't load ad. Reason: Ad instance is null.");
			return;
		}
		if (m_isBannerLoaded) {
			logDebug("[Overlay] Can't load ad. Reason: Ad is already loaded.");
			return;
		}
		if (!m_isStateKnown) {
			logDebug("[Overlay] Can't load ad. Reason: Ad was aready requested to load and not finish yet.");
			return;
		}

		onOverlayAdLoading();
		m_isStateKnown = false;
		bannerAd.loadAd(new BannerAdRequest());
	}

	private void createPopupWindow(Activity activity) {
		// The window spans the full width and wraps the banner's height.
		m_bannerWindow = new PopupWindow(bannerAd, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The activity's system UI visibility is mirrored on the content view.
		int visibilityFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
		m_bannerWindow.getContentView().setSystemUiVisibility(visibilityFlags);
	}

	@Override
	public boolean showOverlay(final Position position) {
		return showOverlay(position, null);
	}

	@Override
	public boolean showOverlay(final Position position, String placement) {
		if (m_isConfigured && bannerAd != null && m_isReady) {
			final Activity activity = Enhance.getForegroundActivity();
			// An existing window or a show already in progress makes this call return false.
			if (activity != null && m_bannerWindow == null && !m_isBannerShowing) {
				m_isBannerShowing = true;
				activity.runOnUiThread(
						new Runnable() {
							public void run() {
								try {
									// Checked again on the UI thread, since state may have changed
									// between posting and running.
									if (m_bannerWindow == null) {
										logDebug("show banner at position: " + String.valueOf(position));

										createPopupWindow(activity);

										View rootView = activity.getWindow().getDecorView().getRootView();

										// Any position other than TOP, including null, places the
										// banner at the bottom.
										if(position == Position.TOP) {
											m_bannerWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
										} else {
											m_bannerWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
										}
									}
								}
								catch(Exception ex) {
									logError("exception in showOverlay: " + ex.toString(), ex);
								}
								catch(Error er) {
									logError("error in showOverlay: " + er.toString(), er);
								}
							}
						});
				// True means the show was posted, not that the window appeared; failures inside
				// the runnable are only logged.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean showOverlay(float x, float y, float width, float height) {
		return showOverlay(x, y, width, height, null);
	}

	@Override
	public boolean showOverlay(float x, float y, float width, float height, String placement) {
		//TODO implementation
		return false;
	}

	@Override
	public void refreshOverlay()
	{
	}


	@Override
	public void hideOverlay()
	{
		// Does nothing unless a window exists and a show is marked in progress.
		if(m_isConfigured && m_isBannerShowing && m_bannerWindow != null && bannerAd != null) {
			m_isBannerShowing = false;
			final Activity activity = Enhance.getForegroundActivity();
			// The outer catch covers failures in posting to the foreground activity; the inner one
			// covers failures on the UI thread.
			try {
				activity.runOnUiThread(
						new Runnable() {
							public void run() {
								try {
									if(m_bannerWindow != null) {
										logDebug("hide banner");
										// Removes from existent view before adds to new view.
										try {
											((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
										} catch (Exception ex) {
											// ad was not added to view yet.
										}
										// Cleared after dismissal so the next showOverlay passes
										// its null check and builds a fresh window.
										m_bannerWindow.dismiss();
										m_bannerWindow = null;

										// Requests the next banner; fetchAd's checks drop the
										// request if a load is still pending.
										fetchAd();
									}
								}
								catch(Exception ex) {
									logError("exception in hideOverlay: " + ex.toString(), ex);
								}
								catch(Error er) {
									logError("error in hideOverlay: " + er.toString(), er);
								}
							}
						});
			}
			catch(Exception ex) {
				logError("exception in hideOverlay: " + ex.toString(), ex);
			}
			catch(Error er) {
				logError("error in hideOverlay: " + er.toString(), er);
			}
		}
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
