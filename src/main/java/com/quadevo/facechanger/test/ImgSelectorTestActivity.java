/*
 * Empty subclass of Activity with no overrides, so it keeps default activity behavior.
 */
package com.quadevo.facechanger.test;

import android.app.Activity;

public class ImgSelectorTestActivity extends Activity
{
}
