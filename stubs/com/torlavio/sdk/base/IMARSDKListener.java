// Stand-in for the MARSDK game SDK's result listener.
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onPayResult(int code, String msg);

    void onSwitchAccount(String data);

    void onLogout();

    void onAuthResult(UToken authResult);

    void onRedeemResult(String data);
}
