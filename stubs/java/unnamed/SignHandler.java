// Stand-in for a step of the Geetest captcha SDK's request chain (com.geetest.sdk internals),
// which no registry serves: see ChainHandler.
package unnamed;

public class SignHandler extends ChainHandler {
}
