package com.tencent.common.manifest;

import com.tencent.common.manifest.annotation.ExtensionImpl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the classes marked {@code @ExtensionImpl} in {@link ManifestIndex}. A query filter is
 * compared as a string with each of the class's filters, which may be globs ('*' matches any run of
 * characters); a null query filter, or a class without filters, matches.
 */
public class AppManifest {

    private static final AppManifest INSTANCE = new AppManifest();

    public static AppManifest getInstance() {
        return INSTANCE;
    }

    /** All extensions of the interface; never null. */
    public <T> T[] queryExtensions(Class<T> extension) {
        return queryExtensions(extension, null);
    }

    /** The extensions of the interface whose filters match; never null. */
    public <T> T[] queryExtensions(Class<T> extension, Object filter) {
        List<T> found = new ArrayList<>();
        for (Class<?> cls : ManifestIndex.classes()) {
            ExtensionImpl impl = cls.getAnnotation(ExtensionImpl.class);
            if (impl != null && impl.extension() == extension && accepts(impl.filters(), filter)) {
                Object ext = ManifestIndex.create(cls, impl.createMethod());
                if (ext != null) {
                    found.add(extension.cast(ext));
                }
            }
        }
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(extension, found.size());
        return found.toArray(result);
    }

    /** The first extension of the interface whose filters match, or null. */
    public <T> T queryExtension(Class<T> extension, Object filter) {
        T[] found = queryExtensions(extension, filter);
        return found.length > 0 ? found[0] : null;
    }

    static boolean accepts(String[] filters, Object filter) {
        if (filter == null || filters.length == 0) {
            return true;
        }
        String key = String.valueOf(filter);
        for (String glob : filters) {
            if (globMatches(glob, key)) {
                return true;
            }
        }
        return false;
    }

    static boolean globMatches(String glob, String text) {
        String[] parts = glob.split("\\*", -1);
        if (parts.length == 1) {
            return glob.equals(text);
        }
        if (!text.startsWith(parts[0])) {
            return false;
        }
        int pos = parts[0].length();
        for (int i = 1; i < parts.length - 1; i++) {
            int at = text.indexOf(parts[i], pos);
            if (at < 0) {
                return false;
            }
            pos = at + parts[i].length();
        }
        String last = parts[parts.length - 1];
        return text.length() - last.length() >= pos && text.endsWith(last);
    }
}
