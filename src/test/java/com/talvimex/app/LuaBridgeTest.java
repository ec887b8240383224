package com.talvimex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the program does; Lua's side is what the engine's bridge logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaBridgeTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startWithoutLink() {
        start(null);
    }

    protected void start(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    /** What Lua has got so far, as "callback-id value", once the GL thread has run. */
    protected static List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
