/*
 * Implements ToastContract by keeping duration, gravity, offsets, margins and view in plain fields
 * and passing show and cancel on to a FloatToast built from the activity and this object. Setting
 * a view also looks up a TextView inside it, which setText then writes to.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public final class CustomToast implements ToastContract {
    /**
     * Created once in the constructor and given this object, so every show and cancel on this
     * toast acts through the same FloatToast.
     */
    public final FloatToast delegate;
    public int duration;
    public int gravity;
    public float horizontalMargin;
    public TextView textView;
    public float verticalMargin;
    public View view;
    public int xOffset;
    public int yOffset;

    public CustomToast(Activity activity) {
        this.delegate = new FloatToast(activity, this);
    }

    @Override
    public void cancel() {
        this.delegate.hide();
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public int getGravity() {
        return this.gravity;
    }

    @Override
    public float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return this.verticalMargin;
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public int getXOffset() {
        return this.xOffset;
    }

    @Override
    public int getYOffset() {
        return this.yOffset;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public void setText(CharSequence text) {
        // With no view set, or no TextView found in it, the text is dropped without error.
        TextView textView = this.textView;
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    @Override
    public void setView(View view) {
        this.view = view;
        if (view == null) {
            this.textView = null;
        } else {
            // The lookup runs once per setView rather than on each setText; a null view clears the
            // cached TextView so text never goes into a previous view.
            this.textView = findTextView(view);
        }
    }

    @Override
    public void show() {
        this.delegate.show();
    }

    public TextView findTextView(View view) {
        return ToastViewUtils.findTextView(this, view);
    }
}
