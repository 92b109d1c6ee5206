/*
 * Works once, in the constructor, through reflection. It reads the mTN field from a new Toast,
 * then the mHandler field of mTN's declared type, and stores a SafeHandler that wraps the existing
 * handler. If either field is absent, the exception is printed and nothing is replaced.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Replaces the handler inside Toast's internal TN object with a wrapping handler.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class ToastHandlerHook extends ApplicationComponent {


    public ToastHandlerHook(Application paramApplication) {
        super(paramApplication);
        try {
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object tn = mTN.get(new Toast(paramApplication));
            Field mHandler = mTN.getType().getDeclaredField("mHandler");
            mHandler.setAccessible(true);
            Handler handler = (Handler) mHandler.get(tn);
            mHandler.set(tn, new SafeHandler(handler));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
