package com.tencent.common.manifest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that AppManifest returns for the interface {@link #extension()}. Each filter is a
 * glob ('*' matches any run of characters) or a plain key; no filters means every query filter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExtensionImpl {
    Class<?> extension();

    CreateMethod createMethod();

    String[] filters() default {};
}
