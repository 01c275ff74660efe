package com.tencent.common.manifest;

import static org.junit.Assert.assertEquals;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventEmiterTest {

    /** Receives like CameraCirclePostPublisher: a NONE receiver that registers itself. */
    public static class KeyboardListener {
        final List<Object> received = new ArrayList<>();

        @EventReceiver(eventName = "@keyboard_changed", createMethod = CreateMethod.NONE)
        public void onKeyboardChanged(EventMessage message) {
            received.add(message.arg);
        }
    }

    @Test
    public void deliversToRegisteredObjectsUntilUnregistered() {
        KeyboardListener listener = new KeyboardListener();
        EventEmiter emiter = EventEmiter.getDefault();
        emiter.register("@keyboard_changed", listener);
        emiter.emit(new EventMessage("@keyboard_changed", Boolean.TRUE));
        emiter.emit(new EventMessage("@other", Boolean.FALSE));
        emiter.unregister("@keyboard_changed", listener);
        emiter.emit(new EventMessage("@keyboard_changed", Boolean.FALSE));

        assertEquals(1, listener.received.size());
        assertEquals(Boolean.TRUE, listener.received.get(0));
    }
}
