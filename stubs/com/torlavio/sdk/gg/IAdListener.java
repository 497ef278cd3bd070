// Stand-in for the MARSDK game SDK's ad listener; the ad plug-in is handed one and keeps none.
package com.torlavio.sdk.gg;

public interface IAdListener {
}
