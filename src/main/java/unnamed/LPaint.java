/*
 * Paint subclass whose extra constructors install a PorterDuffXfermode built from the given mode,
 * with or without flags.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class LPaint extends Paint {
    public LPaint() {
        super();
    }

    public LPaint(int flags) {
        super(flags);
    }

    public LPaint(PorterDuff.Mode mode){
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public LPaint(int flags,PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Empty override: locale lists passed here are dropped and never reach Paint.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {

    }
}
