package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for OpenInstall (not served; the install-attribution service is not rebuilt). With no
 * service to ask, a wake-up's parameters are read from the link itself: when the app is opened by
 * an intent carrying a data URI (e.g. {@code app://open?intr=abc}), its query parameters are
 * handed to the adapter as a JSON object ({"intr":"abc"}).
 */
public final class OpenInstall {
    private static final String TAG = "OpenInstall";
    private static volatile Context sContext;

    private OpenInstall() {
    }

    /** Must be called (in the main process) before wake-ups are read. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Hands the parameters of the wake-up link in {@code intent} to {@code adapter}.
     *
     * @return true when the intent carried a link and the adapter was called
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (sContext == null) {
            Log.w(TAG, "getWakeUp before OpenInstall.init: ignored");
            return false;
        }
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || adapter == null) {
            return false;
        }
        JSONObject params = new JSONObject();
        try {
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad wake-up link " + uri, e);
        }
        adapter.onWakeUp(new AppData(params.length() == 0 ? "" : params.toString()));
        return true;
    }
}
