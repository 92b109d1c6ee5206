/*
 * Opens one long-lived chat socket with Netty 3 and hands each received message to
 * TcpClientHandler. The channel factory is created once and shared by all instances. start builds
 * a fresh bootstrap and connects to the host and port from config, blocking until the attempt
 * ends. It records the new channel in the instance and its id in the static
 * TcpClientHandler.channelId. start must succeed before send, which writes straight to that
 * channel. close and isConnected tolerate a channel that was never opened.
 */
package unnamed;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * 聊天长连接：以 0 字节结尾的 UTF-8 JSON 文本，收到的消息交给 TcpClientHandler
 */
public class TcpConnection {

    // 所有连接共用一个线程池
    public static NioClientSocketChannelFactory channelFactory;

    public final ServerConfig config;
    public Channel channel;

    public TcpConnection(ServerConfig config) {
        this.config = config;
    }

    /**
     * Synchronized so that concurrent first calls create only one factory. The two cached pools
     * serve as Netty's boss and worker executors.
     */
    public static synchronized NioClientSocketChannelFactory getChannelFactory() {
        if (channelFactory == null) {
            channelFactory = new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
        }
        return channelFactory;
    }

    /**
     * 连接服务器，连不上时抛出 ConnectException
     */
    public void start() throws ConnectException {
        ClientBootstrap bootstrap = new ClientBootstrap(getChannelFactory());
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                // The factory runs once per new channel, so each connection gets its own decoder,
                // encoder and handler. Inbound bytes pass the decoder and then the handler, and
                // outbound writes pass the encoder.
                return Channels.pipeline(new NullTerminatedStringDecoder(), new ZeroTerminatedStringEncoder(), new TcpClientHandler());
            }
        });
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        // The connect attempt gives up after 10 seconds, which bounds the wait below.
        bootstrap.setOption("connectTimeoutMillis", 10000);
        ChannelFuture future = bootstrap.connect(new InetSocketAddress(config.getHost(), config.getPort()));
        // 只处理本连接的消息
        channel = future.getChannel();
        // The id is stored before the wait, so it is already set even when the connection then
        // fails.
        TcpClientHandler.channelId = channel.getId();
        // Blocks the calling thread, ignoring interrupts, until the connect attempt succeeds or
        // fails.
        future.awaitUninterruptibly();
        if (!future.isSuccess()) {
            LogUtil.info("TcpConnection", "connect failed " + config + " " + future.getCause());
            channel.close();
            throw new ConnectException("connect failed " + config);
        }
    }

    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    public void send(String tag, String text) {
        LogUtil.info("TcpConnection", "send " + tag + ":" + text);
        // Netty's write is asynchronous: it queues the text for the encoder and returns without
        // waiting for delivery.
        channel.write(text);
    }

    public void close() {
        if (channel != null) {
            channel.close();
        }
    }
}
