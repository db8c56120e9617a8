/*
 * Holds ad placement IDs as constants that the app's ad views use to request banner, interstitial
 * and splash ads.
 */
package com.alvezo.yq.birth.util;

public class BirthAdvertApi {


    public final static String Ba_PlacementId_300 = "YOUR_BANNER_PLACEMENT_ID";//轮播广告 高度：300
    public final static String Ba_PlacementId_300_2 = "YOUR_BANNER_PLACEMENT_ID_2";//轮播广告 高度：300
    public final static String C_PlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏广告
    public final static String Sp_PlacementId = "YOUR_SPLASH_PLACEMENT_ID";//开屏广告
}
