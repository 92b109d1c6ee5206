// Stand-in for the resource ids of the Geetest captcha SDK (com.geetest.sdk), whose library and
// resources no registry serves. Its network check (unnamed.xk0) always answers available and its
// requests are never built, so no id is ever read.
package com.geetest.sdk;

public final class R {
    public static final class string {
        public static final int gt3_request_net_erroe = 0;
        public static final int gt3_request_data_error = 0;
    }
}
