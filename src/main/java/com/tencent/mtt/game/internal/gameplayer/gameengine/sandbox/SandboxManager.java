/*
 * Clears the sessions' scratch directory, cache/game_sandbox, by recursive deletion, the directory
 * itself included.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

import com.tencent.mtt.ContextHolder;

import java.io.File;

/** The game sessions' scratch files (cache/game_sandbox); a session's end clears them. */
public class SandboxManager {
    public static void clearAll() {
        delete(new File(ContextHolder.getAppContext().getCacheDir(), "game_sandbox"));
    }

    /**
     * Children are deleted first because File.delete removes only empty directories.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
