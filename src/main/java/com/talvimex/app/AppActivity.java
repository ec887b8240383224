/*
 * Ties the activity lifecycle to the static Lua bridges. onCreate gives each bridge the activity
 * first and only then passes on the launch link's query. A later intent repeats only the query
 * step. Activity results go to both sign-in bridges, and the contacts permission answer goes to
 * contact_tool.
 */
package com.talvimex.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands itself to the bridges, passes the query of the link that opened it
 * to deeplink_api, and forwards activity and permission results to the bridges that wait for them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so every bridge already holds this activity when deeplink_api
        // is handed the launch query.
        talvimex_api.setActivity(this);
        deeplink_api.setActivity(this);
        facebook_login.setActivity(this);
        google_login.setActivity(this);
        pass_link_params(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this link instead of the launch intent.
        setIntent(intent);
        pass_link_params(intent);
    }

    private static void pass_link_params(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        if (link != null && link.getQuery() != null) {
            deeplink_api.set_link_params_info(link.getQuery());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both bridges get every result, whatever its request code.
        facebook_login.onActivityResult(requestCode, resultCode, data);
        google_login.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == contact_tool.PERMISSION_CODE) {
            // An empty grantResults, which Android gives when the request is interrupted, counts
            // as refused, so the callback gets false rather than an index error.
            contact_tool.request_contacts_auth_callback(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
