// Stand-in for a step of the Geetest captcha SDK's request chain, which no registry serves: see
// unnamed.ChainHandler.
package com.geetest.sdk;

import unnamed.ChainHandler;

public class c extends ChainHandler {
}
