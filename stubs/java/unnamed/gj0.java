// Stand-in for the Geetest captcha SDK's debug log (com.geetest.sdk internals), which no registry
// serves: the release SDK logs nothing.
package unnamed;

public class gj0 {
    public static void b(String msg) {
    }
}
