package com.tencent.mtt.external.explore.ui.base;

/** A view that shows the entity it is bound to; showTitle (active) also loads its picture. */
public interface EntityViewListener {
    /** Each view overrides one of the two names; a call to either reaches it. */
    default void bindEntity(Object entity, boolean showTitle) {
        bind(entity, showTitle);
    }

    default void bind(Object entity, boolean active) {
        bindEntity(entity, active);
    }
}
