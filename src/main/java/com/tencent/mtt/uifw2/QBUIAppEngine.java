package com.tencent.mtt.uifw2;

import android.content.Context;

import com.tencent.mtt.ContextHolder;

/**
 * Entry point of the widget kit: hands out the application context the kit's static helpers use.
 */
public class QBUIAppEngine
{
    private static final QBUIAppEngine INSTANCE = new QBUIAppEngine();

    public static QBUIAppEngine getInstance()
    {
        return INSTANCE;
    }

    public Context getApplicationContext()
    {
        return ContextHolder.getAppContext();
    }
}
