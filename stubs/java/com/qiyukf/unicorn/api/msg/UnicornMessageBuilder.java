// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.msg), which no registry
// serves: builds chat messages. There is no session without the service.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class UnicornMessageBuilder {
    public static String getSessionId() {
        return null;
    }

    public static IMMessage buildTextMessage(String sessionId, final String text) {
        return new IMMessage() {
            @Override
            public String toString() {
                return text;
            }
        };
    }
}
