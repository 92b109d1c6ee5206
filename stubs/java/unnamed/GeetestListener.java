// Stand-in for the Geetest captcha SDK's listener (GT3Listener, com.geetest.sdk), which no registry
// serves. The captcha service can't be had, so the SDK stand-in calls none of these: the captcha
// never passes by itself.
package unnamed;

public interface GeetestListener {
    void onStatistics(String result);

    void onFailed(GeetestError error);

    void onClosed(int num);

    void onSuccess(String result);

    void onDialogResult(String result);

    void onDialogReady(String result);

    void onApi1Result(String result);

    void onButtonClick();
}
