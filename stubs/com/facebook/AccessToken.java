// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): the token that the
// stand-in sign-in screen gave, and when it expires.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token, long expiresAtMillis) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
