/*
 * Loads a splash ad through the SplashAD class from the com.qq.e SDK into the given container and
 * reports each outcome to a SplashSetting through its adapterDid callbacks. The constructor hides
 * the caller's skip view and shows the setting's own skip container. loadAd then picks the skip
 * container, builds the ad with a timeout and fetches it. The listener callbacks share remainTime
 * and isClicked, which decide on dismissal whether the close counts as a skip or as time over.
 */
package com.bravevan.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravevan.SplashSetting;
import com.bravevan.model.SdkSupplier;
import com.bravevan.utils.AdvanceUtil;
import com.bravevan.utils.LogUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAdapter {

	private Activity activity;
	private ViewGroup adContainer;
	private SplashSetting advanceSplash;
	private TextView skipView;
	private SdkSupplier sdkSupplier;
	/**
	 * Format string with one integer, the whole seconds left, which onADTick fills in.
	 */
	private String skipText = "跳过 %d";
	/**
	 * Milliseconds left, overwritten by each tick; if dismissal comes before any tick, this 5000
	 * makes an unclicked close count as a skip.
	 */
	private long remainTime = 5000;
	private boolean isClicked = false;

	public GdtSplashAdapter(Activity activity, SplashSetting advanceSplash, SdkSupplier sdkSupplier, ViewGroup adsMogoSplashContainer,
			TextView skipView,String skipText) {
		this.activity = activity;
		this.advanceSplash = advanceSplash;
		this.sdkSupplier = sdkSupplier;
		this.adContainer = adsMogoSplashContainer;
		this.skipView = skipView;

		try {
			if(skipText!=null) {
				this.skipText = skipText;
			}
			if (skipView != null) {
				skipView.setVisibility(View.GONE);
			}
			if (advanceSplash.getGdtSkipContainer() != null) {
				advanceSplash.getGdtSkipContainer().setVisibility(View.VISIBLE);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void loadAd() {
		try {
			// A supplier timeout of 0 falls back to 5000 ms, while any other value such as 3000 is
			// used as given.
			int timeout = sdkSupplier.timeout == 0 ? 5 * 1000 : sdkSupplier.timeout;
			View customSkipContainer = this.skipView;
			// The setting's skip container, when present, takes precedence over the skipView
			// passed to the constructor.
			if (null != advanceSplash && null != advanceSplash.getGdtSkipContainer()) {
				customSkipContainer = advanceSplash.getGdtSkipContainer();
			}
			SplashAD splashAD = new SplashAD(activity, customSkipContainer, AdvanceUtil.getGdtAccount(sdkSupplier.mediaid),
					sdkSupplier.adspotid, new SplashADListener() {

				@Override
				public void onADDismissed() {
					if (advanceSplash != null) {
						// When clicks count as a skip, clearing isClicked leaves the decision
						// below to the remaining time alone.
						if (advanceSplash.isGdtClickAsSkip()) {
							isClicked = false;
						}

						// Dismissed with time left and no click counts as a skip
						if (remainTime < 600 || isClicked) {
							advanceSplash.adapterDidTimeOver();
						} else {
							advanceSplash.adapterDidSkip();
						}
					}

				}

				@Override
				public void onNoAD(AdError error) {
					LogUtil.AdvanceLog(error.getErrorCode() + error.getErrorMsg());
					if (advanceSplash != null) {
						advanceSplash.adapterDidFailed();
					}
				}

				// 开屏广告成功展示
				@Override
				public void onADPresent() {
					if (advanceSplash != null) {
						advanceSplash.adapterDidShow();
					}
					if (skipView != null) {
						skipView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onADClicked() {
					if (advanceSplash != null) {
						advanceSplash.adapterDidClicked();
					}
					isClicked = true;
				}

				@Override
				public void onADTick(long remainTime) {
					LogUtil.AdvanceLog("gdt-onADTick :" + remainTime);
					GdtSplashAdapter.this.remainTime = remainTime;
					if (skipView != null) {
						// Rounds milliseconds to whole seconds, so 4600 shows 5 and 4400 shows 4.
						skipView.setText(String.format(skipText, Math.round(remainTime / 1000f)));
					}

				}

				@Override
				public void onADExposure() {
				}

				@Override
				public void onADLoaded(long expireTimestamp) {
					Log.i("GdtSplashAdapter", "SplashADFetch expireTimestamp:" + expireTimestamp);
					if (advanceSplash != null) {
						advanceSplash.adapterDidSucceed();
					}
				}
			}, timeout);
			splashAD.fetchAndShowIn(adContainer);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while building or fetching the ad is reported as a failure, the same as
			// onNoAD.
			if (advanceSplash != null) {
				advanceSplash.adapterDidFailed();
			}
		}

	}
}
