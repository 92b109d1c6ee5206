/*
 * Adapts a MediaFormatSource to the base holder: the parent receives the source's config, and
 * getMediaFormat delegates each call to source.getFormat().
 */
package unnamed;

import android.media.MediaFormat;

public class MediaFormatAdapter extends BaseMediaFormatHolder {
    public final MediaFormatSource source;

    public MediaFormatAdapter(MediaFormatSource source) {
        super(source.config);
        this.source = source;
    }

    @Override
    public MediaFormat getMediaFormat() {
        return source.getFormat();
    }
}
