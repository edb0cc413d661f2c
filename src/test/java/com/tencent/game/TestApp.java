/*
 * Runs once per Robolectric application: the route registration loop completes before
 * super.onCreate, so App.onCreate always starts with the tables already registered.
 */
package com.tencent.game;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * The app as Robolectric hosts it (robolectric.properties names it). ARouter finds its generated
 * route tables by scanning the APK's dex files, and there are none here: register them first, the
 * way the arouter-register Gradle plugin does on a device, then start App as it is.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            // register(String) is private, so it is fetched by reflection and opened with
            // setAccessible.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Interceptors$$app",
                    "Root$$arouterapi", "Providers$$arouterapi"}) {
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + table;
                try {
                    // Loading the class first skips any table absent from the test classpath,
                    // instead of letting register fail on it.
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            // Any other reflection failure aborts start-up as an IllegalStateException, so the
            // test run fails early.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
