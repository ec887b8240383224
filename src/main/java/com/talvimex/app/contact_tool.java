/*
 * Reads the device's contacts and streams them to Lua as JSON batches. It also checks or requests
 * the contacts permission and opens an SMS composer. get_all_contacts queries every row,
 * fixedGrouping splits the rows into groups of 50, and set_contact_data posts each group on the GL
 * thread to the Lua function set through set_contact_callback. Callback handles are static ints
 * where 0 means none, so data that arrives before a handle is registered is dropped.
 */
package com.talvimex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.ToLuaRes;

public class contact_tool {
    /**
     * Android hands this code back with the permission result, so the activity's result handler
     * must match it before calling request_contacts_auth_callback.
     */
    public static final int PERMISSION_CODE = 9098;  //请求码

    private static final String PHONE_BOOK_LABEL = "phonebook_label";
    /**
     * With the Contactables URI, data1 is the phone number, or the address on email rows.
     */
    private final static String[] CONTACT_PROJECTION = new String[]{
            "display_name",
            "data1",
            PHONE_BOOK_LABEL
    };

    private static int          contact_callback = 0;
    public static void          set_contact_callback(int callback)
    {
        contact_tool.contact_callback = callback;
    }

    private static int          contacts_auth_request_callback = 0;

    /**
     * cur_num counts batches from 1 up to total_num, so Lua knows the list is complete when both
     * values match.
     */
    public static void set_contact_data(int total_num,int cur_num,final String contact)
    {
        Log.d("set_contact_data","contact ----> "+cur_num+"/"+total_num);
        final ToLuaRes res = new ToLuaRes();
        res.setKeyValue("total_num",""+total_num);
        res.setKeyValue("cur_num",""+cur_num);
        res.setKeyValue("contact",contact);

        if( contact_callback != 0 )
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)talvimex_api.get_activity();
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(contact_tool.contact_callback, res.getJson());
                }
            });
        }
    }


    /**
     * Returns consecutive subList views of source, with the last one shorter. For 120 items and n
     * = 50, size is 2 and remainder is 20, giving [0,50), [50,100) and [100,120). A null or empty
     * source, or n <= 0, yields null.
     */
    public static <T> List<List<T>> fixedGrouping(List<T> source, int n) {
        if (null == source || source.size() == 0 || n <= 0)
            return null;
        List<List<T>> result = new ArrayList<>();
        int remainder = source.size() % n;
        int size = source.size() / n;
        for (int i = 0; i < size; i++) {
            result.add(source.subList(i * n, (i + 1) * n));
        }
        if (remainder > 0) {
            result.add(source.subList(size * n, size * n + remainder));
        }
        return result;
    }

    private static void request_contacts_auth(int callback)
    {
        contact_tool.contacts_auth_request_callback = callback;
        ActivityCompat.requestPermissions(talvimex_api.get_activity(),
                new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CODE);
    }

    /**
     * The callback fires only once: the handle is cleared on the GL thread after the call. agree
     * reaches Lua as the string true or false.
     */
    public static void request_contacts_auth_callback(boolean agree)
    {
        final ToLuaRes res = new ToLuaRes();
        res.setKeyValue("agree",""+agree);

        final String jres = res.getJson();

        if( contacts_auth_request_callback != 0 )
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)talvimex_api.get_activity();
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(contact_tool.contacts_auth_request_callback, jres);
                    contacts_auth_request_callback = 0;
                }
            });
        }
    }

    public static void get_all_contacts()
    {
        Activity activity = talvimex_api.get_activity();
        // 联系人列表
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;

        // Runs synchronously on the calling thread; ordering by sort_key keeps the batches in
        // phonebook order.
        Cursor cursor = activity.getContentResolver().query(CONTENT_URI, CONTACT_PROJECTION, null, null, "sort_key");
        String display_name;
        String phone_number;
        String phonebook_label;

        if (cursor != null) {
            while (cursor.moveToNext())
            {
                //获取联系人的名字
                display_name = cursor.getString(cursor.getColumnIndex("display_name"));

                //获取联系人的号码
                phone_number = cursor.getString(cursor.getColumnIndex("data1"));

                phonebook_label = cursor.getString(cursor.getColumnIndex(PHONE_BOOK_LABEL));
                Log.i("CONTACT", "getAllContacts: firstChar = " + phonebook_label);
                contacts.add(new ContactInfo(display_name, phone_number, phonebook_label));
            }
            cursor.close();
        }

        // Stops before fixedGrouping, which would return null for an empty list, so Lua gets no
        // call at all when there are no contacts.
        if (contacts.size()==0) return;
        // 每组50个联系人分批传给lua
        List<List<ContactInfo>> grouplist = contact_tool.fixedGrouping(contacts,50);
        for( int i=0;i<grouplist.size();++i )
        {
            // Each group is serialized by fastjson; 120 contacts send three batches, as (3,1),
            // (3,2) and (3,3).
            JSONArray json_array = JSONArray.parseArray(JSON.toJSONString(grouplist.get(i)));
            set_contact_data(grouplist.size(),i+1,json_array.toJSONString());
        }
    }

    public static void send_msg(String phoneno, String message) {
        // The smsto URI opens an SMS app with the recipient and the sms_body text filled in; the
        // user still has to send it.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneno));
        smsIntent.putExtra("sms_body", message);
        talvimex_api.get_activity().startActivity(smsIntent);
    }

    public static boolean get_phone_permission()
    {
        return ActivityCompat.checkSelfPermission(talvimex_api.get_activity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }



}
