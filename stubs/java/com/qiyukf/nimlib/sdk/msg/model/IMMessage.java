// Stand-in for the Qiyu customer-service SDK (com.qiyukf.nimlib.sdk.msg.model), which no registry
// serves: a chat message.
package com.qiyukf.nimlib.sdk.msg.model;

public interface IMMessage {
}
