package com.geetest.sdk;

/**
 * Stand-in for GeeTest (not served; the captcha service is not rebuilt): the callbacks of a
 * verification run by GT3GeetestUtils (see there for the order).
 */
public abstract class GT3Listener {

    /** The flow started: load the api1 parameters, give them to the config, call getGeetest(). */
    public abstract void onButtonClick();

    /** The api1 parameters the dialog uses. */
    public void onApi1Result(String result) {
    }

    /** The dialog is showing (the argument is the time it took, in ms). */
    public void onDialogReady(String duration) {
    }

    /** The user passed the dialog: the JSON with geetest_challenge, geetest_validate, geetest_seccode. */
    public abstract void onDialogResult(String result);

    /** Second-step (api2) result; the app checks the result itself here, so this is not called. */
    public void onApi2Result(String result) {
    }

    /** Timing information of the run. */
    public void onStatistics(String result) {
    }

    /** The verification was shown as passed (after showSuccessDialog). */
    public abstract void onSuccess(String result);

    /** The verification could not go on. */
    public abstract void onFailed(GT3ErrorBean errorBean);

    /** The user closed the dialog without passing (1). */
    public abstract void onClosed(int num);
}
