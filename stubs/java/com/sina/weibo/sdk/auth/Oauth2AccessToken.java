// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), which no registry serves: the token of a
// Weibo sign-in. The stand-in sign-in never succeeds, so none is handed out.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }
}
