package com.tencent.mtt.module;

/** Marks a module interface that a factory hands out. */
public interface IModule {
}
