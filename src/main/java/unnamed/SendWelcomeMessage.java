/*
 * Runnable that sends the loader's welcome text as a text message into the current customer
 * service session. UserInfoCallback posts it to the main thread two seconds after opening the
 * chat.
 */
package unnamed;

import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

class SendWelcomeMessage implements Runnable {

    private final UserInfoCallback callback;

    public SendWelcomeMessage(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(
                UnicornMessageBuilder.getSessionId(), callback.loader.welcomeText));
    }
}
