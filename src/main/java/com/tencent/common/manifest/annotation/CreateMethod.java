package com.tencent.common.manifest.annotation;

/**
 * How the registry obtains the object behind an annotated class: GET calls the class's static
 * getInstance(), NEW creates an object with the no-argument constructor, NONE creates nothing
 * (an event receiver that only objects registered with EventEmiter.register get).
 */
public enum CreateMethod {
    GET,
    NEW,
    NONE
}
