/*
 * Wraps Google Sign-In for Lua. setActivity builds a client that asks for an ID token and email,
 * and do_gp_login stores a Lua handle and launches the sign-in activity. The host forwards
 * onActivityResult, and handleGoogleSigninResult keeps the account and sends JSON with a code and
 * token to the handle once, on the GL thread. Logout and revoke only log how their tasks ended.
 */
package com.talvimex.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class google_login {
    public static String TAG = "TalviMex Google Login";
    private static int toluacallback = 0;
    public static Activity mActivity;
    /**
     * onActivityResult acts only on this code, so results of other requests pass through
     * untouched.
     */
    private static final  int RC_SIGN_IN = 1888;
    /**
     * 0 means no sign-in is waiting; it is reset after delivery so a later result with no new
     * request is not reported.
     */
    public static int gpLoginCallback = 0;
    private static GoogleSignInClient mGoogleSigninClient;
    public static GoogleSignInAccount googleAccount;
    /**
     * The requested ID token is issued for this client ID.
     */
    public static String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Must run before do_gp_login, do_gp_logout and do_gp_revoke, which use mGoogleSigninClient
     * and mActivity.
     */
    public static void setActivity(final Activity context) {
        Log.d(TAG, "setActivity");
        mActivity = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();
        mGoogleSigninClient = GoogleSignIn.getClient(mActivity, gso);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSigninResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. Then the status code is
     * logged and googleAccount is cleared, so an earlier sign-in's token never reaches Lua.
     */
    private static void handleGoogleSigninResult(Task<GoogleSignInAccount> completedTask) {
        try {
            googleAccount = completedTask.getResult(ApiException.class);
            Log.e(TAG, "handleGoogleSigninResult: id = "+googleAccount.getId());
        } catch (ApiException e) {
            googleAccount = null;
            Log.w(TAG, "handleGoogleSigninResult: signin failed code = "+e.getStatusCode());
        }
        // Without a pending handle, the result is only stored in googleAccount.
        if (google_login.gpLoginCallback != 0) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        // Success sends code 0 with the ID token; failure or cancel sends code 1
                        // with an empty token.
                        if (googleAccount != null) {
                            json.put("code",0);
                            json.put("token",googleAccount.getIdToken());
                        } else {
                            json.put("code",1);
                            json.put("token","");
                        }
                    } catch (JSONException ignored) {}
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gpLoginCallback,json.toString());
                    gpLoginCallback = 0;
                }
            });
        }
    }

    /**
     * The result arrives later through onActivityResult with RC_SIGN_IN.
     */
    public static void do_gp_login(int callback) {
        gpLoginCallback = callback;
        Intent signInIntent = google_login.mGoogleSigninClient.getSignInIntent();
        google_login.mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void do_gp_logout() {
        // Nothing reaches Lua, and googleAccount keeps its value.
        mGoogleSigninClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.d("TalviMex Google",
                        "onComplete: log out code "+
                                task.isCanceled()+"- "+task.isComplete()+" = "+task.isSuccessful());
            }
        });
    }

    public static void do_gp_revoke() {
        // revokeAccess also withdraws the granted scopes; as with logout, the outcome is only
        // logged.
        mGoogleSigninClient.revokeAccess().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.d("TalviMex Google",
                        "onComplete: revoke code "+
                                task.isCanceled()+"- "+task.isComplete()+" = "+task.isSuccessful());
            }
        });
    }
}
