/*
 * Command result: the code and subtype go to the ResultInfo base, a message can be attached, and
 * getErrorCode returns the base's detail info string.
 */
package com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model;

import app.connectivity.error.ResultInfo;

public class CommandResult extends ResultInfo {
    private String errorMessage;

    public CommandResult(int errorCode, String errorSubtype) {
        super(errorCode, errorSubtype);
    }

    public void setErrorMessage (String message) {
        errorMessage = message;
    }

    public String getErrorMessage () {
        return errorMessage;
    }

    public String getErrorCode() {
        return getDetailInfo();
    }
}
