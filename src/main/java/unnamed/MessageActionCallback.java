/*
 * Send results arrive in two shapes: a failure names the message by cmId, and a success passes the
 * sent ChatMessage, each with a prompt.
 */
package unnamed;

/**
 * 私信页对消息列表和收发结果的响应
 */
public interface MessageActionCallback {

    void deleteMessage(ChatMessage message);

    void hideInput();

    void onNewMessage(ChatMessage message);

    void onSendFailed(long cmId, String prompt);

    void onSendSuccess(ChatMessage message, String prompt);

    void playVoiceMessage(int position);

    void resendImage(ChatMessage message);
}
