package com.tencent.common.manifest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one EventMessage that EventEmiter calls for events named
 * {@link #eventName()}: on the class's getInstance() when createMethod is GET, and on every object
 * registered for that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventReceiver {
    String eventName();

    CreateMethod createMethod();
}
