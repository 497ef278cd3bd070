// Stand-in for the MARSDK game SDK's user (sign-in) plug-in interface.
package com.torlavio.sdk;

public interface IUser {
    void login();

    void loginCustom(String customData);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    boolean isSupportMethod(String methodName);
}
