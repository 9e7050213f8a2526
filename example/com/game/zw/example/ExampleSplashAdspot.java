/*
 * Acts as the ad spot for a strategy-driven splash. selectSdkSupplier takes the first supplier,
 * reports the spot as loaded, and starts a GdtSplashAdapter only when that supplier's tag maps to
 * the same supplier id as gdt; any other supplier goes to selectSdkSupplierFailed. The adapter
 * then calls back through the SplashSetting methods. Success, show, click and failure each append
 * a label to events and fire the matching base-class report, while skip and time over only append
 * a label.
 */
package com.game.zw.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravevan.AdvanceBaseAdspot;
import com.bravevan.AdvanceConfig;
import com.bravevan.SplashSetting;
import com.bravevan.gdt.GdtSplashAdapter;
import com.bravevan.model.SdkSupplier;

import java.util.ArrayList;
import java.util.List;

/*
 * The caller's part of the strategy-driven splash: picks the first supplier of the strategy and
 * runs the GDT splash adapter for a GDT one, reporting each step to the tracking URLs. The
 * outcome of each step is kept in events.
 */
public class ExampleSplashAdspot extends AdvanceBaseAdspot implements SplashSetting {

    /**
     * Labels in call order, for example: selected gdt, succeed, show, skip.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * The GDT adapter reads this through isGdtClickAsSkip, so set it before selectSdkSupplier
     * runs.
     */
    public boolean clickAsSkip = false;
    private final ViewGroup container;
    private final TextView skipView;

    public ExampleSplashAdspot(Activity activity, String mediaId, String adspotId, ViewGroup container, TextView skipView) {
        super(activity, mediaId, adspotId);
        this.container = container;
        this.skipView = skipView;
    }

    public SdkSupplier current() {
        return currentSdkSupplier;
    }

    @Override
    public void selectSdkSupplier() {
        // Takes the entry at index 0 as the list stands; no priority sorting happens here.
        currentSdkSupplier = suppliers.get(0);
        reportAdvanceLoaded();
        events.add("selected " + currentSdkSupplier.sdkTag);
        // Compares supplier ids rather than tags, so a tag such as " GDT " also matches, because
        // getSupplierId trims and lowercases. An unknown tag maps to DEFAULT_SUPPLIER_ID, which
        // differs from gdt's id, so it takes the failed branch.
        if (AdvanceConfig.getSupplierId("gdt").equals(AdvanceConfig.getSupplierId(currentSdkSupplier.sdkTag))) {
            new GdtSplashAdapter(activity, this, currentSdkSupplier, container, skipView, null).loadAd();
        } else {
            selectSdkSupplierFailed();
        }
    }

    @Override
    public void selectSdkSupplierFailed() {
        events.add("no supplier");
    }

    @Override
    public View getGdtSkipContainer() {
        // Null makes the adapter use skipView, as the SplashSetting contract describes.
        return null;
    }

    @Override
    public boolean isGdtClickAsSkip() {
        return clickAsSkip;
    }

    @Override
    public void adapterDidSucceed() {
        events.add("succeed");
        reportAdLoaded();
    }

    @Override
    public void adapterDidShow() {
        events.add("show");
        reportAdShow();
    }

    @Override
    public void adapterDidClicked() {
        events.add("click");
        reportAdClicked();
    }

    @Override
    public void adapterDidSkip() {
        events.add("skip");
    }

    @Override
    public void adapterDidTimeOver() {
        events.add("time over");
    }

    @Override
    public void adapterDidFailed() {
        events.add("failed");
        reportAdFailed();
    }
}
