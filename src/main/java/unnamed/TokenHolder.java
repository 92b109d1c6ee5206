/*
 * Stores an access token and a refresh token in public fields and returns them unchanged.
 */
package unnamed;

public class TokenHolder implements AccessTokenSource {
    public String accessToken;
    public String refreshToken;

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
