/*
 * Keeps a static map from action to receivers, guarded by the map's own monitor. Register and
 * unregister edit the map. Send copies the receivers for an action and posts one main-thread task
 * that calls each of them in registration order. Each receiver is checked again before delivery,
 * so one that was unregistered between send and dispatch is skipped. Receivers are matched by
 * identity.
 */
package com.tencent.game.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播（只在本 App 内分发，不经过系统）：按 action 注册接收者，发送时在主线程依次回调。
 */
public class BroadcastUtil {

    /**
     * Each list keeps registration order. An action's list is created on its first registration
     * and stays in the map, possibly empty, after unregistering.
     */
    private static final Map<String, List<Entry>> sReceivers = new HashMap<>();
    /**
     * Because delivery goes through the main looper, onReceive always runs on the main thread
     * after localSend returns, even when localSend is called from the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static class Entry {
        final Context context;
        final BroadcastReceiver receiver;

        Entry(Context context, BroadcastReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
        }
    }

    public static void localSend(Context context, String action) {
        localSend(context, new Intent(action));
    }

    public static void localSend(Context context, Intent intent) {
        // An intent without an action cannot be routed, so it is dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        List<Entry> targets;
        synchronized (sReceivers) {
            List<Entry> entries = sReceivers.get(intent.getAction());
            if (entries == null || entries.isEmpty()) {
                return;
            }
            // Copying the list under the lock lets delivery run without holding it, so a receiver
            // can register or unregister from inside onReceive.
            targets = new ArrayList<>(entries);
        }
        sHandler.post(() -> {
            for (Entry entry : targets) {
                // 分发前可能已注销
                if (isRegistered(intent.getAction(), entry.receiver)) {
                    // Each receiver is handed the Context it registered with, not the sender's.
                    entry.receiver.onReceive(entry.context, intent);
                }
            }
        });
    }

    public static void localRegister(Context context, String action, BroadcastReceiver receiver) {
        if (action == null || receiver == null) {
            return;
        }
        synchronized (sReceivers) {
            List<Entry> entries = sReceivers.get(action);
            if (entries == null) {
                entries = new ArrayList<>();
                sReceivers.put(action, entries);
            }
            // Registering the same receiver object twice for one action does nothing, and the
            // first Context is kept.
            for (Entry entry : entries) {
                if (entry.receiver == receiver) {
                    return;
                }
            }
            entries.add(new Entry(context, receiver));
        }
    }

    /**
     * 注销该接收者注册过的所有 action
     */
    public static void localUnregister(Context context, BroadcastReceiver receiver) {
        synchronized (sReceivers) {
            for (List<Entry> entries : sReceivers.values()) {
                // Iterates backwards so that a removal does not shift entries still to be checked.
                // Matching is by receiver identity, across every action.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    if (entries.get(i).receiver == receiver) {
                        entries.remove(i);
                    }
                }
            }
        }
    }

    private static boolean isRegistered(String action, BroadcastReceiver receiver) {
        synchronized (sReceivers) {
            List<Entry> entries = sReceivers.get(action);
            if (entries == null) {
                return false;
            }
            for (Entry entry : entries) {
                if (entry.receiver == receiver) {
                    return true;
                }
            }
            return false;
        }
    }
}
