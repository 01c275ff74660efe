package com.tencent.common.plugin;

/** Description of a prepared plugin, handed to prepare listeners (null for the bundled engine). */
public class QBPluginItemInfo {
}
