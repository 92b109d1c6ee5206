// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.msg), which no registry
// serves. Without the service a message goes nowhere.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class MessageService {
    public static void sendMessage(IMMessage message) {
    }
}
