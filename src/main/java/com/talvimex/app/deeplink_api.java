/*
 * Keeps a deep link parameter string for Lua and builds Firebase short dynamic links.
 * set_link_params_info stores the string and, if a Lua handle is registered, pushes it on the GL
 * thread; Lua can also poll or clear it. generate_firebase_page_link builds the link
 * asynchronously and reports either the short URL or an empty string on failure to the handle
 * passed in. setActivity must run first, since main_activity is cast to Cocos2dxActivity and also
 * scopes the Firebase listener.
 */
package com.talvimex.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class deeplink_api {
    private static Activity main_activity = null;
    /**
     * Empty means nothing is pending; a value stays until clean_link_params_info, even after Lua
     * has been called.
     */
    private static String link_params_info = "";
    private static int     get_link_info_callback = 0; //回调给lua使用

    public static void      setActivity(Activity activity)
    {
        main_activity = activity;
    }

    public static void      set_link_params_info(String info)
    {
        link_params_info     = info;

        if( get_link_info_callback != 0 )
        {
            Cocos2dxActivity activity = (Cocos2dxActivity)main_activity;
            // The runnable reads the field when it runs, so if another value is set before then,
            // Lua gets the newer one.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(deeplink_api.get_link_info_callback,
                            deeplink_api.link_params_info);
                }
            });
        }
    }

    public static String    get_link_params_info()
    {
        return link_params_info;
    }

    public static void      clean_link_params_info()
    {
        link_params_info = "";
    }

    /**
     * The handle is never reset, so every later set_link_params_info call reaches it.
     */
    public static void      set_get_page_link_info_callback(int callback)
    {
        deeplink_api.get_link_info_callback = callback;
    }

    public static void generate_firebase_page_link(String link_str
            ,String uri_prefix,String share_link_str,String social_title
            ,final int callback)
    {
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        DynamicLink.Builder linkBuilder = dynamicLinks.createDynamicLink();
        linkBuilder.setLink(Uri.parse(link_str));
        linkBuilder.setDomainUriPrefix(uri_prefix);     //域名或者网站地址
        DynamicLink.AndroidParameters.Builder android_params = null;
        DynamicLink.IosParameters.Builder ios_params;
        DynamicLink.SocialMetaTagParameters.Builder social_meta_tag_params;

        // Neither share_link_str nor social_title may be null, since equals is called on them. An
        // empty share link skips both the Android and the iOS fallback settings.
        if( !share_link_str.equals("") )
        {
            //设置需要访问应用下载的连接地址
            android_params = new DynamicLink.AndroidParameters.Builder("com.game.android.talvimex")
                    .setFallbackUrl(Uri.parse(share_link_str));

            linkBuilder.setAndroidParameters(android_params.build());

            ios_params = new DynamicLink.IosParameters.Builder("com.game.apple.talvimex")
                    .setAppStoreId("YOUR_APP_STORE_ID")
                    .setFallbackUrl(Uri.parse(share_link_str));
            linkBuilder.setIosParameters(ios_params.build());
        }

        if( !social_title.equals("") )
        {
            social_meta_tag_params = new DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(social_title);

            linkBuilder.setSocialMetaTagParameters(social_meta_tag_params.build());
        }

        // The request goes to Firebase; SHORT asks for the shortest suffix that is still unique.
        Task<ShortDynamicLink> shortLinkTask = linkBuilder.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);
        // Because the listener is bound to main_activity, it is removed when that activity stops,
        // so a result arriving after that never reaches Lua.
        shortLinkTask.addOnCompleteListener(main_activity, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                if( task.isSuccessful() ){
                    final Uri shortLink = task.getResult().getShortLink();
                    Log.i("FIREBASE PAGE LINK","onComplete: firebase short link = "+shortLink.toString());
                    // With callback 0 the link is only logged.
                    if( callback != 0 ){
                        Cocos2dxActivity activity = (Cocos2dxActivity)main_activity;
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,shortLink.toString());
                            }
                        });
                    }
                }else{
                    Log.i("FIREBASE PAGE LINK","onComplete: firebase short link error ");
                    if( callback != 0 ){
                        Cocos2dxActivity activity = (Cocos2dxActivity)main_activity;
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The empty string is how Lua tells a failed build from a short
                                // link.
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"");
                            }
                        });
                    }

                }
            }
        });
    }

}
