/*
 * Holds per-instance settings for a light-change check: timing windows, change counts, three light
 * ranges and difference thresholds, each seeded from GlobalRomAttackCheckConfig.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

class RomAttackCheckConfig {
    /**
     * Initializers read the global value once at construction, so later global changes do not
     * reach existing instances.
     */
    internal var isOpenLog = GlobalRomAttackCheckConfig.isOpenLog
    internal var changeTimeMin = GlobalRomAttackCheckConfig.changeTimeMin
    internal var changeTimeMax = GlobalRomAttackCheckConfig.changeTimeMax
    internal var changeCountMin = GlobalRomAttackCheckConfig.changeCountMin
    internal var changeCountMax = GlobalRomAttackCheckConfig.changeCountMax
    internal var checkAllTime = GlobalRomAttackCheckConfig.checkAllTime

    /**
     * Ranges are min/max pairs, and nothing here enforces that min does not exceed max.
     */
    internal var lowLightRangeMin = GlobalRomAttackCheckConfig.lowLightRangeMin
    internal var lowLightRangeMax = GlobalRomAttackCheckConfig.lowLightRangeMax
    internal var middleLightRangeMin = GlobalRomAttackCheckConfig.middleLightRangeMin
    internal var middleLightRangeMax = GlobalRomAttackCheckConfig.middleLightRangeMax
    internal var heightLightRangeMin = GlobalRomAttackCheckConfig.heightLightRangeMin
    internal var heightLightRangeMax = GlobalRomAttackCheckConfig.heightLightRangeMax
    internal var minLightDiff = GlobalRomAttackCheckConfig.minLightDiff
    internal var maxSuspectCount = GlobalRomAttackCheckConfig.maxSuspectCount
    internal var harmonyLightDiff = GlobalRomAttackCheckConfig.harmonyLightDiff
    internal var harmonyChangeTime = GlobalRomAttackCheckConfig.harmonyChangeTime
}
