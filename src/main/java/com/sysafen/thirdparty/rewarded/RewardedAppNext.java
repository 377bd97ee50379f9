/*
 * Connects a rewarded-video ad network to a shared rewarded-ad interface. Setup reads metadata,
 * builds one RewardedVideo with its callbacks and starts the first load. The network callbacks set
 * the ready and state-known flags and pass events to the base class. fetchAd uses those flags so
 * that only one load runs at a time and none runs while an ad is ready. showRewardedAd uses up the
 * ready ad on the UI thread, and the close callback schedules the next load. Consent answers come
 * from the shared CommonAppNext instance.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import co.enhance.core.DataConsent;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAppNext;

public class RewardedAppNext extends RewardedAdSdk {
	/**
	 * Set only after every callback is attached; fetchAd, showRewardedAd, isAvailable and
	 * networkIsConnected all require it.
	 */
	boolean m_isConfigured;
	/**
	 * False while a load request is outstanding; starts true so the first fetchAd can proceed, and
	 * the loaded or error callback sets it back.
	 */
	private boolean m_isStateKnown = true;
	/**
	 * True from a successful load until a show begins or a load error arrives.
	 */
	boolean m_isReady;
	boolean m_isShowing;
	/**
	 * Recorded when a show starts so the click callback can report the placement it belongs to.
	 */
	Placement m_shownPlacement;

	boolean m_initialized;

	/**
	 * Bound to the main looper, so the delayed reload after a close runs on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

        private String placementId;
        private RewardedVideo rewardedAd;

	@Override
	protected void initializeSdkImpl() {
		// A missing placement id leaves the adapter unconfigured through the check below.
		placementId = getStringMetadata("fgl.appnext.rewarded.placement_id");

            // All four conditions must hold; otherwise no ad object is created and every later
            // show reports failure.
            if (getBooleanMetadata("fgl.appnext.rewarded_enable") && placementId != null && CommonAppNext.getInstance() != null && CommonAppNext.getInstance().isConfigured()) {
                try {
                    // The ad is tied to whichever activity is in the foreground at setup time.
                    this.rewardedAd = new RewardedVideo(Enhance.getForegroundActivity(), placementId);

                    this.rewardedAd.setOnAdClickedCallback(new OnAdClicked() {
                        @Override
                        public void adClicked() {
                            logDebug("adClicked");
                            onRewardedAdClicked(m_shownPlacement);
                        }
                    });

                    this.rewardedAd.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            logDebug("onAdClosed");
                            // By now the show has cleared m_isReady and the earlier load callback
                            // has set m_isStateKnown, so the delayed fetchAd passes its guards.
                            onRewardedAdCompleted();

                            /* Force preload after this callback is handled */
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchAd();
                                }
                            }, 400L);
                        }

                    });

                    this.rewardedAd.setOnAdErrorCallback(new OnAdError() {
                        @Override
                        public void adError(String s) {
                            logDebug("adError [msg: " + s + "]");

                            // An error ends the outstanding request, so marking the state known
                            // lets a later fetchAd, for example from networkIsConnected, retry.
                            m_isReady = false;
                            m_isStateKnown = true;
                            onRewardedAdUnavailable(Placement.ANY);
                        }
                    });

                    this.rewardedAd.setOnAdLoadedCallback(new OnAdLoaded() {
                        @Override
                        public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                            logDebug("adLoaded: " + s);

                            m_isReady = true;
                            m_isStateKnown = true;
                            onRewardedAdReady(Placement.ANY);
                        }
                    });

                    this.rewardedAd.setOnAdOpenedCallback(new OnAdOpened() {
                        @Override
                        public void adOpened() {
                            logDebug("adOpened");
                        }
                    });

                    this.rewardedAd.setOnVideoEndedCallback(new OnVideoEnded() {
                        @Override
                        public void videoEnded() {
                            logDebug("videoEnded");
                            // The reward is granted when the video ends, not on close, always with
                            // amount 0 and type ITEM.
                            onRewardedAdGranted(0, RewardType.ITEM);
                        }
                    });

                    // Must be set before fetchAd, which refuses to load while the adapter is
                    // unconfigured.
                    m_isConfigured = true;
                    fetchAd();
                    logDebug("configured");

                } catch (Exception ex) {
                    logDebug("exception configuring AppNext: " + ex.toString());
                    ex.printStackTrace();
                } catch (Error er) {
                    logDebug("error configuring AppNext: " + er.toString());
                    er.printStackTrace();
                }

            } else {
                logDebug("rewarded not configured");
            }
	}
        
        @Override
        public boolean requiresDataConsent() {
            return true;
        }

        @Override
        public DataConsent.Status getDataConsentStatus() {
            return CommonAppNext.getInstance().getDataConsentStatus();
        }
        
        @Override
        public DataConsent.Type getDataConsentGivenType() {
            return CommonAppNext.getInstance().getDataConsentGivenType();
        }
        
        @Override
        protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
            // do nothing on consent changed
        }
	
	@Override
	public boolean autoConfirmDataConsentOptIn() {
            return true;
        }
	
	@Override
	public DataConsent.Type getRecommendedDataConsentType() {
            return DataConsent.Type.API;
        }

        /**
         * The guards are checked in order, and a load starts only when the adapter is configured,
         * the ad exists, no ad is ready and no request is pending.
         */
        private void fetchAd() {
        if (!this.m_isConfigured) {
            this.logDebug("[Rewarded] Can't load ad. Reason: Adapter is not configured yet.");
        } else if (this.rewardedAd == null) {
            this.logDebug("[Rewarded] Can't load ad. Reason: Ad instance is null.");
        } else if (this.m_isReady) {
            this.logDebug("[Rewarded] Can't load ad. Reason: Ad is already loaded.");
        } else if (!this.m_isStateKnown) {
            this.logDebug("[Rewarded] Can't load ad. Reason: Ad was aready requested to load and not finish yet.");
        } else {
            this.onRewardedAdLoading();
            // Cleared before loadAd, so a second call made before the load callback arrives is
            // refused instead of starting a duplicate request.
            this.m_isStateKnown = false;
            this.rewardedAd.loadAd();
        }

    }
        
	@Override
	public void showRewardedAd(RewardCallback callbacks, final Placement placement) {
		// Registered first so that every failure path below reports to this caller's callbacks.
		initCallbacks(callbacks, placement);

            if (m_isConfigured) {
                try {
                    Activity adActivity = Enhance.getForegroundActivity();

                    if (adActivity != null && m_isReady) {
                        logDebug("rewarded: show");
                        m_shownPlacement = placement;
                        // Cleared before the runnable is posted, so a second show call in the
                        // meantime fails instead of showing the same ad twice.
                        m_isReady = false;

                        // Showing must run on the UI thread; a failure inside the runnable is
                        // reported as a failed show, and the next ad is loaded.
                        adActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m_isShowing = true;
                                    onRewardedAdShowing(placement);
                                    // The ad is being used up, so listeners are told no ad is
                                    // ready for any placement until the next load succeeds.
                                    onRewardedAdUnavailable(Placement.ANY);
                                    rewardedAd.showAd();
                                } catch (Exception ex) {
                                    logError("exception in AppNext: " + ex.toString(), ex);
                                    onRewardedAdFailedToShow(placement);
                                    // m_isReady is already false, so this reload goes ahead unless
                                    // a request is still pending.
                                    fetchAd();
                                } catch (Error er) {
                                    logError("error in AppNext: " + er.toString(), er);
                                    onRewardedAdFailedToShow(placement);
                                    fetchAd();
                                }
                            }
                        });
                    } else {
                        logDebug("no rewarded ad is currently available");
                        onRewardedAdFailedToShow(placement);
                    }

            } catch (Exception ex) {
                logError("exception showing AppNext rewarded ad: " + ex.toString(), ex);
                onRewardedAdFailedToShow(placement);
            } catch (Error er) {
                logError("error showing AppNext rewarded ad: " + er.toString(), er);
                onRewardedAdFailedToShow(placement);
            }
        } else {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        }
	}

	@Override
	public void forceHide() {
	}

	@Override
	public void networkIsConnected() {
		// Retries only when no request is pending and nothing is loaded, which is the state an
		// adError leaves behind.
		if (m_isConfigured && m_isStateKnown && !m_isReady) {
			logDebug("networkIsConnected: load rewarded ad");
			fetchAd();
		}
	}

	@Override
	public boolean isAvailable(Placement placement) {
		boolean available = false;

		try {
			// The placement argument is ignored, so one loaded ad counts as available for every
			// placement.
			if (m_isConfigured && m_isReady) {
				available = true;
			}
		} catch (Exception ex) {
		} catch (Error er) {
		}

		return available;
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
