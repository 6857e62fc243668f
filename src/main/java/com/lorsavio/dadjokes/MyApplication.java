/*
 * Extends Application without adding any startup work of its own.
 */
package com.lorsavio.dadjokes;

import android.app.Application;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
