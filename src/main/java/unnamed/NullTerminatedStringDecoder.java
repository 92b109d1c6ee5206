/*
 * Splits an incoming Netty byte stream into UTF-8 strings at each zero byte, following
 * FrameDecoder's rule that returning null means no frame is produced yet.
 */
package unnamed;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferIndexFinder;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 * 按 0 字节分隔的 UTF-8 字符串解码
 */
public class NullTerminatedStringDecoder extends FrameDecoder {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static ChannelBufferIndexFinder ZERO_BYTE_FINDER = new ChannelBufferIndexFinder() {
        @Override
        public final boolean find(ChannelBuffer channelBuffer, int i) {
            return channelBuffer.getByte(i) == 0;
        }
    };

    @Override
    public Object decode(ChannelHandlerContext channelHandlerContext, Channel channel, ChannelBuffer channelBuffer) throws Exception {
        // slice() shares the readable bytes with their own indexes, so the search moves nothing;
        // for the bytes "abc" followed by a zero it returns 3.
        int bytesBefore = channelBuffer.slice().bytesBefore(ZERO_BYTE_FINDER);
        if (-1 == bytesBefore) {
            return null;
        }
        // A leading zero is consumed without producing a frame.
        if (bytesBefore == 0) {
            channelBuffer.skipBytes(1);
            return null;
        }
        // readBytes consumes the text but leaves the terminator, which the next call removes
        // through the leading-zero branch.
        return channelBuffer.readBytes(bytesBefore).toString(UTF8_CHARSET);
    }
}
