package com.example.movietv.my;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlinx.coroutines.Job$DefaultImpls;
import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.m1_2;
import kotlinx.coroutines.n0;

/**
 * Static holder for play history, saved as JSON in MMKV under historyKey.
 */
public abstract class PlayHistoryStore {
    public static final MMKV store = MMKV.l();
    public static final Gson gson = new Gson();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final String historyKey;
    public static final kotlinx.coroutines.internal.c_2 scope;

    static {
        // Keep this exact spelling; a different key would not find history already saved.
        historyKey = "LocalHisotryKey";
        m1_2 job = c0_2.a();
        kotlinx.coroutines.scheduling.c_2 dispatcher = n0.a;
        scope = a0_2.a(Job$DefaultImpls.plus(job, kotlinx.coroutines.scheduling.b.a));
    }

    /**
     * Never returns null. A missing, empty, unparsable or null-parsed value each yields a new
     * empty list.
     */
    public static ArrayList loadHistory() {
        String json = store.e(historyKey);
        if (json != null && json.length() != 0) {
            try {
                // Gson needs this full generic Type to build the list's element type, because
                // generics are erased at runtime.
                Type type = new VideoHistoryManager$getHistoryArraylist$type$1().getType();
                ArrayList arrayList = (ArrayList) gson.fromJson(json, type);
                return arrayList == null ? new ArrayList() : arrayList;
            } catch (Exception unused) {
                return new ArrayList();
            }
        }
        return new ArrayList();
    }

    public static void syncPlayProgress() {
        VideoHistoryManager$syncPlayProgress$1 task = new VideoHistoryManager$syncPlayProgress$1(null);
        c0_2.j(scope, null, null, task, 3);
    }
}
