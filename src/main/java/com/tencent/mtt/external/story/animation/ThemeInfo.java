/*
 * Plain data for one theme: its numeric id, a display title and a thumbnail key.
 */
package com.tencent.mtt.external.story.animation;

/**
 * 存放每一个主题的定义信息
 */
public class ThemeInfo {
    public int themeId;
    public String title;
    public String thumbKey;
}
