/*
 * Each emit makes two passes. First it scans every indexed class for public methods annotated with
 * this event name and GET, calling each on the object ManifestIndex.create returns. Then it
 * copies, under the instance lock, the objects registered for the name and calls their annotated
 * methods of that name whatever their createMethod. Delivery runs outside the lock, so a receiver
 * may register or unregister during an emit without changing the current pass. An exception from a
 * receiver ends the emit, and later receivers are not called.
 */
package com.tencent.common.manifest;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers an EventMessage, on the emitting thread, to the {@code @EventReceiver} methods named for
 * it: GET methods of the classes in {@link ManifestIndex} on their getInstance(), then the methods
 * of each object registered for the name.
 */
public class EventEmiter {

    private static final EventEmiter DEFAULT = new EventEmiter();

    /**
     * Keys are event names and values hold receivers in registration order; a list is made on
     * first register and stays in the map once emptied.
     */
    private final Map<String, List<Object>> registered = new HashMap<>();

    public static EventEmiter getDefault() {
        return DEFAULT;
    }

    public synchronized void register(String eventName, Object receiver) {
        List<Object> list = registered.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            registered.put(eventName, list);
        }
        // A second register of an equal object for the same name is ignored, so it is called once
        // per emit.
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public synchronized void unregister(String eventName, Object receiver) {
        List<Object> list = registered.get(eventName);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public void emit(EventMessage message) {
        for (Class<?> cls : ManifestIndex.classes()) {
            for (Method method : receivers(cls, message.eventName)) {
                // This pass calls only GET methods; a NEW or NONE method on an indexed class runs
                // only if an object of that class is registered.
                if (method.getAnnotation(EventReceiver.class).createMethod() == CreateMethod.GET) {
                    invoke(method, ManifestIndex.create(cls, CreateMethod.GET), message);
                }
            }
        }
        List<Object> targets;
        synchronized (this) {
            List<Object> list = registered.get(message.eventName);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (Object target : targets) {
            for (Method method : receivers(target.getClass(), message.eventName)) {
                invoke(method, target, message);
            }
        }
    }

    private static List<Method> receivers(Class<?> cls, String eventName) {
        List<Method> found = new ArrayList<>();
        // getMethods returns only public methods (inherited ones included), so a non-public
        // annotated method is never called.
        for (Method method : cls.getMethods()) {
            EventReceiver receiver = method.getAnnotation(EventReceiver.class);
            if (receiver != null && receiver.eventName().equals(eventName)) {
                found.add(method);
            }
        }
        return found;
    }

    private static void invoke(Method method, Object target, EventMessage message) {
        try {
            method.invoke(target, message);
        } catch (InvocationTargetException e) {
            // The receiver's own exception is rethrown: a runtime exception as it is, an Error
            // thrown directly, a checked one wrapped.
            throw ManifestIndex.unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
