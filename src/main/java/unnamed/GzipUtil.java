/*
 * Compresses and expands byte arrays in gzip format entirely in memory, so input and output must
 * both fit in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] compress(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close() finishes the gzip stream and writes its trailer. Reading the bytes out before
        // this would give an incomplete result.
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Input that is not valid gzip makes this throw to the caller.
        BitmapFetcher.copy(in, out);
        in.close();
        return out.toByteArray();
    }
}
