package com.tencent.mtt.external.explore.type;

/** Kind of an explore entity; it picks the picture an entity is drawn with. */
public enum EntityType {
    ENTITY_TYPE_DEFAULT,
    ENTITY_TYPE_1,
    ENTITY_TYPE_2
}
