/*
 * Static holder for locally saved play history: loadHistory reads a JSON string from the default
 * MMKV store under historyKey and parses it with Gson into a list, and syncPlayProgress starts the
 * history manager's progress sync on a background scope without waiting for it.
 */
package com.example.movietv.my;

import com.example.movietv.net.entity.VideoPlaybackInfo;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class PlayHistoryStore {
    public static final MMKV store = MMKV.defaultMMKV();
    public static final Gson gson = new Gson();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final String historyKey;
    public static final CoroutineScope scope;

    static {
        historyKey = "LocalHisotryKey";
        // SupervisorJob keeps one failed launch from cancelling the scope, so later syncs can
        // still run; the IO dispatcher keeps the work off the caller's thread.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        scope = CoroutineScopeKt.CoroutineScope(job.plus(dispatcher));
    }

    public static ArrayList<VideoPlaybackInfo> loadHistory() {
        String json = store.decodeString(historyKey);
        // A missing key, an empty string, malformed JSON or a null parse result all yield a new
        // empty list, so callers never get null.
        if (json != null && json.length() != 0) {
            try {
                Type type = new HistoryListTypeToken().getType();
                ArrayList arrayList = gson.fromJson(json, type);
                return arrayList == null ? new ArrayList() : arrayList;
            } catch (Exception unused) {
                return new ArrayList();
            }
        }
        return new ArrayList();
    }

    public static void syncPlayProgress() {
        // 在 scope 中启动挂起函数 VideoHistoryManager.syncPlayProgress()
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (s, continuation) -> VideoHistoryManager.INSTANCE.syncPlayProgress(continuation));
    }
}
