/*
 * Netty one-to-one encoder that turns String messages into zero-terminated UTF-8 buffers. Other
 * message types pass through untouched. An empty string yields null. A string whose last encoded
 * byte is already zero is sent as it is. Any other string gets one zero byte appended.
 */
package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.jboss.netty.util.CharsetUtil;

public class ZeroTerminatedStringEncoder extends OneToOneEncoder {

    /**
     * A single zero byte that every encode call appends as the terminator.
     */
    public final static ChannelBuffer ZERO = ChannelBuffers.wrappedBuffer(new byte[] {0});
    @Override
    public Object encode(final ChannelHandlerContext ctx, final Channel channel, final Object msg) throws Exception {
        // Only Strings are encoded; any other object reaches the next handler unchanged.
        if (!(msg instanceof String)) {
            return msg;
        }

        // Encoded as UTF-8 so the bytes do not depend on the platform.
        final ChannelBuffer data = ChannelBuffers.wrappedBuffer(((String)msg).getBytes(CharsetUtil.UTF_8));

        final int end = data.readableBytes();
        if (1 > end) return null;       // empty string, do not send
        if (0 == data.getByte(end - 1)) { // already zero-terminated
            return (data);
        }
        // Joins the data and the terminator without copying the data. For example, "hi" is sent as
        // 68 69 00.
        return (ChannelBuffers.wrappedBuffer(data, ZERO));
    }
}
