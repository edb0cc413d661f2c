package com.fm.openinstall.model;

/**
 * Stand-in for OpenInstall (not served; the service is not rebuilt): the parameters an app was
 * opened (woken up) with, as a JSON object string.
 */
public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    /** The parameters as a JSON object string, e.g. {"intr":"abc"}; "" when there are none. */
    public String getData() {
        return data;
    }
}
