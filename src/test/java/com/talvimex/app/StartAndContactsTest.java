/*
 * Covers AppActivity's start-up wiring and the contact_tool bridge under Robolectric. A fake
 * contacts provider supplies rows, reflection reaches private members, and lua() reads what Lua
 * was sent. Contacts must reach Lua in JSON batches of 50, and contact data must not appear under
 * any other log tag. A contacts permission answer must reach Lua once per request. fixedGrouping
 * is checked on its own, null results included.
 */
package com.talvimex.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class StartAndContactsTest extends LuaBridgeTest {
    /** The contacts provider: `rows` people named name0, name1, ... */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can set the row count before contact_tool queries. It stays set between
         * queries, so the empty run below sets it to 0.
         */
        static int rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever projection contact_tool asks for. Each row fills three
            // values in order, so a projection of any other length makes addRow throw, and one in
            // another order would put the values under the wrong keys.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows; i++) {
                // Row i gives "name<i>", "555<i>" and label "N"; row 0 is name0, 5550, N.
                cursor.addRow(new Object[]{"name" + i, "555" + i, "N"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void startHandsTheActivityToEveryBridge() throws Exception {
        // deeplink_api keeps the activity in a private static field, so it is read by reflection,
        // with get(null) for the static.
        Field deeplinkActivity = deeplink_api.class.getDeclaredField("main_activity");
        deeplinkActivity.setAccessible(true);
        assertSame(activity, talvimex_api.get_activity());
        assertSame(activity, deeplinkActivity.get(null));
        assertSame(activity, facebook_login.mActivity);
        assertSame(activity, google_login.mActivity);
        // The manifest's launcher must be AppActivity, so the app starts through the code that
        // registers the bridges.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void contactsReachLuaInBatchesOf50() {
        // Registers the fake under the contacts authority, so queries to com.android.contacts
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Contacts.rows = 120;
        // With callback id 7 each Lua call starts with "7 ", which substring(2) strips to leave
        // the JSON.
        contact_tool.set_contact_callback(7);
        contact_tool.get_all_contacts();
        List<String> calls = lua();
        // 120 rows at 50 per batch give 50, 50 and 20, so three calls. The first has total_num "3"
        // and cur_num "1", the last "3" and "3", all as strings.
        assertEquals(3, calls.size());
        JSONObject first = JSON.parseObject(calls.get(0).substring(2));
        JSONObject last = JSON.parseObject(calls.get(2).substring(2));
        assertEquals(asList("3", "1", "3", "3"), asList(first.getString("total_num"), first.getString("cur_num"),
                last.getString("total_num"), last.getString("cur_num")));
        assertEquals(50, first.getJSONArray("contact").size());
        assertEquals(20, last.getJSONArray("contact").size());
        assertEquals(JSON.parseObject("{\"display_name\":\"name0\",\"phone_number\":\"5550\",\"phonebook_label\":\"N\"}"),
                first.getJSONArray("contact").getJSONObject(0));
        // Names and numbers may appear only under the Lua bridge tag; a line under any other tag
        // containing name0 or 5550 fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            boolean toLua = item.tag.equals("Cocos2dxLuaJavaBridge");
            assertFalse(item.msg, !toLua && (item.msg.contains("name0") || item.msg.contains("5550")));
        }

        Contacts.rows = 0;
        contact_tool.get_all_contacts();
        // The log still holds the three earlier calls, so a size of 3 shows the empty run sent Lua
        // nothing new.
        assertEquals(3, lua().size());
    }

    @Test
    public void contactsPermissionIsAnsweredOnce() throws Exception {
        // request_contacts_auth is private and static, so it is reached by reflection and invoked
        // on null.
        Method request = contact_tool.class.getDeclaredMethod("request_contacts_auth", int.class);
        request.setAccessible(true);
        request.invoke(null, 11);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(contact_tool.PERMISSION_CODE, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(asList("11 {\"agree\":\"true\"}"), lua());
        // A second answer to the same request must not reach Lua again; the list still holds one
        // call.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(1, lua().size());

        // A fresh activity. Its request is answered with the same constant code, and a denial
        // gives agree "false". Id 11's earlier call is still in the log, so both show.
        start(null);
        request.invoke(null, 12);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(asList("11 {\"agree\":\"true\"}", "12 {\"agree\":\"false\"}"), lua());
    }

    @Test
    public void phonePermissionFollowsTheGrant() {
        // Robolectric grants no permission until asked, so this is false before the grant below.
        assertFalse(contact_tool.get_phone_permission());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(contact_tool.get_phone_permission());
    }

    @Test
    public void sendMsgOpensTheSmsComposer() {
        contact_tool.send_msg("5551234", "join me");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number goes into an smsto: URI, and the text goes into the sms_body extra.
        assertEquals(Uri.parse("smsto:5551234"), sms.getData());
        assertEquals("join me", sms.getStringExtra("sms_body"));
    }

    @Test
    public void fixedGroupingSplitsIntoGroupsOfN() {
        List<Integer> items = Collections.nCopies(120, 1);
        // 120 items split by 50 give 50, 50 and 20, with the remainder in a last, shorter group.
        assertEquals(asList(50, 50, 20), sizes(contact_tool.fixedGrouping(items, 50)));
        // 100 items give exactly two full groups, with no empty third one.
        assertEquals(asList(50, 50), sizes(contact_tool.fixedGrouping(items.subList(0, 100), 50)));
        // A null list, an empty list and a group size of 0 each give null, not an empty list.
        assertNull(contact_tool.fixedGrouping(null, 50));
        assertNull(contact_tool.fixedGrouping(Collections.emptyList(), 50));
        assertNull(contact_tool.fixedGrouping(items, 0));
    }

    private static List<Integer> sizes(List<List<Integer>> groups) {
        return groups.stream().map(List::size).collect(java.util.stream.Collectors.toList());
    }
}
