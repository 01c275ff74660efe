package com.tencent.mtt.qbcontext.core;

import com.tencent.common.manifest.ManifestIndex;
import com.tencent.common.manifest.annotation.ServiceImpl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves, for an interface, the object of the class marked {@code @ServiceImpl(service = it)} in
 * {@link ManifestIndex}, created once (GET: its getInstance(), NEW: a new object). Null when no
 * class in the build serves the interface.
 */
public class QBContext {

    private static final QBContext INSTANCE = new QBContext();

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static QBContext getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        Object impl = services.get(service);
        if (impl == null) {
            for (Class<?> cls : ManifestIndex.classes()) {
                ServiceImpl mark = cls.getAnnotation(ServiceImpl.class);
                if (mark != null && mark.service() == service) {
                    // Created outside any lock; if two threads race, the first one stored wins.
                    Object created = ManifestIndex.create(cls, mark.createMethod());
                    Object earlier = created == null ? null : services.putIfAbsent(service, created);
                    impl = earlier != null ? earlier : created;
                    break;
                }
            }
        }
        return service.cast(impl);
    }
}
