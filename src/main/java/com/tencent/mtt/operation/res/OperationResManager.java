package com.tencent.mtt.operation.res;

import java.util.HashMap;

/**
 * The operation resources (tips, pictures, ...) the operations server sends, by type (6: the
 * menu's account tips). No operations server is carried here, so no type has tasks and callers
 * fall back to their own defaults.
 */
public class OperationResManager {
    private static final OperationResManager INSTANCE = new OperationResManager();

    public static OperationResManager getInstance() {
        return INSTANCE;
    }

    /** The tasks of the type by key; null when none arrived. */
    public HashMap<String, OperationTask> getTasks(int type) {
        return null;
    }

    /** Drops what is kept of the type, so it is asked for again; nothing is kept without a server. */
    public void clearCache(int type) {
    }
}
