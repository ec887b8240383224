/*
 * Wraps Facebook login for Lua. setActivity initialises the SDK and registers one result callback
 * that turns success, cancel and error into JSON codes 0, 1 and 2, with success also carrying the
 * access token. login and revoke store the Lua handle and start the flow, whose result returns
 * through onActivityResult to callbackManager. fbCallLuaEvent queues each payload on the GL thread
 * for that handle.
 */
package com.talvimex.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.ToLuaRes;

public class facebook_login {
    public  static String                       TAG = "TalviMex Facebook";
    public  static Activity                     mActivity;
    public  static CallbackManager              callbackManager;
    private static String                       toluaParam = "";
    private static int                          toluaCallback = 0;

    /**
     * Must run before login, revoke or onActivityResult, which use mActivity and callbackManager.
     */
    public static void setActivity(Activity ac){
        Log.d(TAG, "setActivity: ----------");
        mActivity = ac;

        FacebookSdk.sdkInitialize(mActivity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "onSuccess: ----------");
                String token = loginResult.getAccessToken().getToken();
                ToLuaRes res = new ToLuaRes();
                // Code 0 is the only case that carries a token.
                res.setKeyValue("code", "0");
                res.setKeyValue("token", token);
                fbCallLuaEvent(res.getJson());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ----------");
                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code", "1");
                fbCallLuaEvent(res.getJson());
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(TAG, "onError: ----------" + e.toString());
                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code", "2");
                fbCallLuaEvent(res.getJson());
            }
        });
    }
    /**
     * toluaCallback is never reset, so it stays bound to the handle given to the last login or
     * revoke.
     */
    public static void fbCallLuaEvent(String param){
        facebook_login.toluaParam = param;
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(toluaCallback, toluaParam);
            }
        });
    }
    /**
     * The host activity has to forward its results here; without that, the registered callback
     * never fires.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in means there is a current token that has not expired.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void logout(){
        if (isLoggedIn()){
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * If a valid token exists, this logs out and reports code 3 instead of signing in; a second
     * call then starts the login flow.
     */
    public static void login(int callbackId) {
        facebook_login.toluaCallback = callbackId;
        if (isLoggedIn()){
            LoginManager.getInstance().logOut();
            ToLuaRes res = new ToLuaRes();
            res.setKeyValue("code", "3");
            fbCallLuaEvent(res.getJson());
        } else {
            Log.d(TAG, "login: log in with read permissions ----------");
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        }
    }

    /**
     * Unlike login, this always starts a new login flow, logging out first when a valid token
     * exists. The result comes back through the same codes.
     */
    public static void revoke(int callbackId){
        facebook_login.toluaCallback = callbackId;
        if (isLoggedIn()){
            LoginManager.getInstance().logOut();
        }
        Log.d(TAG, "login: log in with read permissions ----------");
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }
}
