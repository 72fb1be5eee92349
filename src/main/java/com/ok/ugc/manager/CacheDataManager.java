/*
 * Empties the internal and external cache directories depth first: each directory's children go
 * before the directory itself, since File.delete removes only empty directories; a null directory
 * or a failed listing is skipped.
 */
package com.ok.ugc.manager;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directories, internal and external.
 */
public class CacheDataManager {

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
