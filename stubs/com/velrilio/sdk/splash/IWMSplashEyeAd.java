/**
 * Stand-in for the mediation ad SDK's IWMSplashEyeAd: the small view a splash can leave behind
 * after closing. The stand-in's splash leaves none, so its close passes null.
 */
package com.velrilio.sdk.splash;

public interface IWMSplashEyeAd {
}
