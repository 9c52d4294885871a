// Stand-in for the Hyphenate IM SDK: error of a blocking IM call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
