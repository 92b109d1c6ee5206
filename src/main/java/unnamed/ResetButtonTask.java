/*
 * Runnable that resets a GT3GeetestButton's look. It calls d() and then e() on what g returns and
 * sets the click background. When h returns true it sets j's image to the gray logo, and it sets
 * k's text to GeetestStrings.clickText in 0xff383838 at alpha 1.
 */
package unnamed;

import com.geetest.sdk.R;
import com.geetest.sdk.views.GT3GeetestButton;

public class ResetButtonTask implements Runnable {

    public final GT3GeetestButton.b owner;

    public ResetButtonTask(GT3GeetestButton.b owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GT3GeetestButton.g(this.owner.this$0).d();
        GT3GeetestButton.g(this.owner.this$0).e();
        this.owner.this$0.setBackgroundResource(R.drawable.gt3_lin_click_shape);
        if (GT3GeetestButton.h(this.owner.this$0)) {
            GT3GeetestButton.j(this.owner.this$0).setImageResource(R.mipmap.gt3logogray);
        }

        GT3GeetestButton.k(this.owner.this$0).setText(GeetestStrings.clickText);
        // 0xff383838 is an opaque ARGB dark gray.
        GT3GeetestButton.k(this.owner.this$0).setTextColor(0xff383838);
        GT3GeetestButton.k(this.owner.this$0).setAlpha(1);
    }
}
