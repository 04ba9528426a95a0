/*
 * Declares the banner placements a screen can name when it asks AdManager.loadBannerAd for a
 * banner.
 */
package com.tutorial.BusinessNegotiationSkills;

/**
 * The ad settings that the screens read.
 */
public final class AdSettings {
    private AdSettings() {
    }

    /**
     * Where a banner goes: CONTENT is the screen's contentAdLayout.
     */
    public enum BannerPosition {
        CONTENT
    }
}
