/*
 * Subclasses the Getui SDK PushService without adding behaviour; CLASS_NAME gives its qualified
 * name.
 */
package com.qk.qingka.third.getui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
    public final static String CLASS_NAME = GeTuiPushService.class.getName();
}
