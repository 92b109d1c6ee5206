/*
 * Receives an auth code; AliPayHelper.authorize as shown never calls it.
 */
package unnamed;

/**
 * 支付宝授权拿到授权码后的回调
 */
public interface AlipayAuthListener {

    void onAuthCode(String authCode);
}
