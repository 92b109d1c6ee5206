package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class PorterPaint extends Paint {
    public PorterPaint() {
        super();
    }

    public PorterPaint(int flags) {
        super(flags);
    }

    public PorterPaint(PorterDuff.Mode mode){
        super();
        // The transfer mode is only a starting value. setXfermode can still replace it later.
        setXfermode(new PorterDuffXfermode(mode));
    }

    public PorterPaint(int flags,PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Calls to set locales are dropped, so the text keeps the paint's current locales.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {

    }
}
