// Stand-in for the QQ open SDK (com.tencent.connect.auth), which no registry serves: the token of
// a QQ sign-in, valid while it has an open id and has not expired.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expiresAt;

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (Exception ignored) {
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
