/*
 * Registry of showing skin dialogs grouped by the activity found by unwrapping each dialog's
 * context; SkinDialog adds itself on show and removes itself on dismiss. All methods lock the one
 * shared instance.
 */
package com.tencent.mtt.base.dialog.skin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

/** The showing {@link SkinDialog}s of each activity. */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * Weak keys let a destroyed activity's entry go once the activity is collected;
     * insertion-ordered sets keep show order.
     */
    private final WeakHashMap<Activity, Set<SkinDialog>> dialogs = new WeakHashMap<Activity, Set<SkinDialog>>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** The showing skin dialogs of the activity, or null when it has none. */
    public synchronized Set<SkinDialog> getDialogs(Activity activity) {
        Set<SkinDialog> set = dialogs.get(activity);
        // A copy, so callers may iterate while dialogs dismiss and change the live set; null,
        // never empty.
        return set == null || set.isEmpty() ? null : new LinkedHashSet<SkinDialog>(set);
    }

    synchronized void add(SkinDialog dialog) {
        Activity activity = activityOf(dialog.getContext());
        // Dialogs on a non-activity context are not tracked.
        if (activity == null) {
            return;
        }
        Set<SkinDialog> set = dialogs.get(activity);
        if (set == null) {
            set = new LinkedHashSet<SkinDialog>();
            dialogs.put(activity, set);
        }
        set.add(dialog);
    }

    synchronized void remove(SkinDialog dialog) {
        Set<SkinDialog> set = dialogs.get(activityOf(dialog.getContext()));
        if (set != null) {
            set.remove(dialog);
        }
    }

    private static Activity activityOf(Context context) {
        // Walks base contexts: a theme wrapper around an activity yields the activity; reaching a
        // context that wraps nothing yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
