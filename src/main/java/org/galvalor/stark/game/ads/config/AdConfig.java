/*
 * Reads ad settings from remote configuration through CloudConfig, and each getter passes its own
 * fallback value. The position and unit-id getters read theirs from the app's manifest metadata
 * through AppUtils and GameContext.context on every call, while the others use constants.
 * getInstance lazily builds one shared instance, though the public constructor does not stop other
 * instances being made.
 */
package org.galvalor.stark.game.ads.config;

import org.cloud.library.CloudConfig;
import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.game.core.GameContext;

public class AdConfig {

    /**
     * Volatile so that a thread reading instance outside the lock sees a fully constructed object,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile AdConfig instance;

    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    public AdConfig() {

    }

    public String getRewardAdPosition() {
        // The fallback is the integer metadata turned into text, so a metadata value of 3 yields
        // "3".
        return CloudConfig.getString("p2q1ra", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.reward.ad.position")));
    }

    public String getInterstitialAdPosition() {
        return CloudConfig.getString("T8gshi", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.interstitial.ad.position")));
    }

    public boolean isEnabled() {
        // Any returned value other than exactly "1", such as "true", yields false.
        return CloudConfig.getString("EHKP5qo", "1").equals("1");
    }

    public int getPriorityOne() {
        return CloudConfig.getInt("CP9yuJT", 2);
    }

    public int getPriorityTwo() {
        return CloudConfig.getInt("wH4msU7", 2);
    }

    public int getPriorityThree() {
        return CloudConfig.getInt("Sy2Mrf", 2);
    }

    public String getInterstitialUnitId() {
        return CloudConfig.getString("ugR9cA", AppUtils.getMetaDataString(GameContext.context, "mopub.interstitial.unit.id"));
    }

    public String getRewardUnitId() {
        return CloudConfig.getString("vactPJ0", AppUtils.getMetaDataString(GameContext.context, "mopub.reward.unit.id"));
    }

    /** Configured value is in seconds. */
    public long getTimeoutMillis() {
        // With the default of 15 this returns 15000.
        return CloudConfig.getLong("UarOvMm", 15L) * 1000L;
    }

    public boolean isOptionEnabled() {
        // Only the value 1 counts as enabled, and the default is 1.
        return CloudConfig.getInt("Xa6Ypv3", 1) == 1;
    }

    public String getExtraConfig() {
        return CloudConfig.getString("DG2bB7H", "");
    }

    public String getExtraParams() {
        return CloudConfig.getString("t4E93b" , "");
    }
}
