// Stand-in for the obfuscated selected-item collection of the Matisse album picker library
// (com.zhihu.matisse.internal.b.c), written from its callers PlaySelectActivity and PlayOfflineFragment.
// It holds at most one item, since its one reader (PlayOfflineFragment) takes the first selected item.
package com.zhihu.matisse.internal.b;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class c {
    private static final String STATE_SELECTION = "state_selection";
    private final List<Item> items = new ArrayList<>();

    public c(Context context) {
    }

    /** Restores the selection saved by b(Bundle). */
    public void a(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
        if (uris != null) {
            for (Uri uri : uris) {
                items.add(new Item(ContentUris.parseId(uri), uri.getPath().contains("/images/") ? "image/*" : "video/*", uri));
            }
        }
    }

    /** Saves the selection. */
    public void b(Bundle outState) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.c);
        }
        outState.putParcelableArrayList(STATE_SELECTION, uris);
    }

    /** The selected items. */
    public List<Item> b() {
        return new ArrayList<>(items);
    }

    /** Whether nothing is selected. */
    public boolean c() {
        return items.isEmpty();
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    /** Unselects a selected item; otherwise makes it the selection. */
    public void toggle(Item item) {
        boolean wasSelected = items.contains(item);
        items.clear();
        if (!wasSelected) {
            items.add(item);
        }
    }
}
