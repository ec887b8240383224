package com.talvimex.app;

import android.app.Activity;

/**
 * Keeps the game's activity for the bridges that Lua calls statically. AppActivity sets it in
 * onCreate, before Lua can call any of them.
 */
public class talvimex_api {
    private static Activity main_activity = null;

    public static void      setActivity(Activity activity)
    {
        main_activity = activity;
    }

    public static Activity  get_activity()
    {
        return main_activity;
    }
}
