/**
 * Stand-in for the mediation ad SDK's WindMillError: an error code and a message. The shared
 * constants are mutable, as callers set their message before passing them on.
 */
package com.velrilio.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_REQUEST = new WindMillError(600100, "ad request error");
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(600102, "ad play error");

    private final int errorCode;
    private String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message=" + message + "}";
    }
}
