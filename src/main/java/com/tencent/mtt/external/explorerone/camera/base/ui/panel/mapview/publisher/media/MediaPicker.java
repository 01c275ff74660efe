/*
 * Runs one system content pick and turns its result into local file paths. pickMedia attaches a
 * fragment with no view to the host activity. That fragment launches the picker in onCreate,
 * removes itself when the result arrives, and passes a successful result to deliver. deliver
 * gathers the picked URIs and copies each one into the cache. It then calls back once with three
 * parallel lists of equal length. Nothing is reported when the host is not an activity, when the
 * pick does not return RESULT_OK, or when no item could be copied.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks media with the system's picker from the host activity: the MIME types given (several
 * separated by commas), more than one item allowed. Each picked item is copied into the app's cache
 * (a post reads files) and the copies' paths go to the callback with their sources.
 */
public class MediaPicker {
    /**
     * Used to match the picker's result to this request in onActivityResult.
     */
    private static final int REQUEST_PICK = 0x3a1;

    public interface MediaPickerCallback {
        void onMediaPicked(ArrayList<String> paths, ArrayList<String> sources, ArrayList<Long> durations, boolean shouldCompress);
    }

    private final MediaPickerCallback callback;

    public MediaPicker(MediaPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Only an Activity host can carry the fragment; any other context returns silently. The
     * fragment is added without a container under the tag "media_picker", and
     * commitAllowingStateLoss avoids an exception when the activity's state is already saved.
     */
    public void pickMedia(String mime, int flags, Context host) {
        if (!(host instanceof Activity)) {
            return;
        }
        PickFragment fragment = new PickFragment();
        // These fields are set on this instance only, so a fragment recreated by the system has
        // none of them; onCreate and onActivityResult check for that.
        fragment.picker = this;
        fragment.mime = mime;
        ((Activity) host).getFragmentManager().beginTransaction().add(fragment, "media_picker").commitAllowingStateLoss();
    }

    private void deliver(Context context, Intent data) {
        ArrayList<Uri> picked = new ArrayList<Uri>();
        // A multiple selection arrives as ClipData and a single one as the intent's data; when
        // both are present, the clip wins.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<String> sources = new ArrayList<String>();
        ArrayList<Long> durations = new ArrayList<Long>();
        File dir = new File(context.getCacheDir(), "circle_picked");
        dir.mkdirs();
        for (Uri uri : picked) {
            // The extension comes from the resolver's MIME type, for example "image/png" gives
            // "png". An unknown type falls back to "jpg".
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            // The name combines the current milliseconds with the count of copies made so far, for
            // example <millis>_0.png and then <millis>_1.jpg.
            File copy = new File(dir, System.currentTimeMillis() + "_" + paths.size() + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                // When the resolver gives no stream, the item is skipped and not reported.
                if (in == null) {
                    continue;
                }
                byte[] buffer = new byte[16 * 1024];
                // Copies in 16 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | SecurityException e) {
                // An item that cannot be read or written is dropped; the other items still go
                // through.
                continue;
            }
            paths.add(copy.getPath());
            sources.add(uri.toString());
            // No duration is measured; each entry is 0.
            durations.add(0L);
        }
        // The callback runs only when at least one copy succeeded, and always with shouldCompress
        // set to true.
        if (!paths.isEmpty() && callback != null) {
            callback.onMediaPicked(paths, sources, durations, true);
        }
    }

    /** The picker's stay in the host activity: starts the system picker and takes its result. */
    public static class PickFragment extends Fragment {
        MediaPicker picker;
        String mime;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no picker, so it starts nothing.
            if (picker == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = mime.split(",");
            intent.setType(types.length == 1 ? types[0] : "*/*");
            if (types.length > 1) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment is removed first, whatever the result, so it never stays in the
            // activity after one pick.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && picker != null) {
                picker.deliver(getActivity(), data);
            }
        }
    }
}
