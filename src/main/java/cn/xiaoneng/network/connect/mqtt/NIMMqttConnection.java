/*
 * Runs an MQTT long connection on one worker thread that takes byte orders from a blocking queue
 * and handles them one at a time: connect, subscribe, handshake publish, release publish,
 * unsubscribe and disconnect. Client callbacks and server replies to messageArrived queue the next
 * order, so connecting goes connect, subscribe, handshake publish, and a type 61 result finishes
 * it through the NConnectionCallback. Clients are shared per broker URL in a static map. Incoming
 * payloads are parsed as protobuf NetworkMessage and passed to NIMLogicManager, while outgoing
 * messages go to the publish topic at QoS 1 and failures are reported back to it.
 */
package cn.xiaoneng.network.connect.mqtt;

import android.text.TextUtils;

import cn.xiaoneng.network.config.NIMClientConfig;
import cn.xiaoneng.network.message.NIMMessage;
import cn.xiaoneng.network.message.protocal.NetWorkMessageProbuf;
import cn.xiaoneng.network.netcore.NConnectionCallback;
import cn.xiaoneng.network.netcore.NIMLogicManager;
import cn.xiaoneng.network.utils.NLogger.NLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import unnamed.vj;

/**
 * MQTT 长连接
 */
public class NIMMqttConnection implements Runnable {
    /** mqtt server 地址*/
    private String tcpUrl;
    /** mqtt clientId */
    private String clientId;
    /** NIMLogicManager */
    private NIMLogicManager imManager;
    /**
     * The constructor builds all topics from appkey, userId and sessionId: the handshake goes to
     * the s/.../route topic, other sends go to s/.../message, and replies are read from
     * c/.../message.
     */
    private String handshakeTopic;
    private String publishMessageTopic;
    private String receiveMessageTopic;
    /**
     * Subscribed together with receiveMessageTopic, but messageArrived drops anything not on
     * receiveMessageTopic, so messages on this base topic are never processed here.
     */
    public  String mqttBaseTopic;

    public final int kaliveTimeOut = 90000;
    /**
     * Set only in messageArrived, from System.currentTimeMillis, for messages on
     * receiveMessageTopic; volatile so that a thread other than the MQTT callback thread sees the
     * latest value.
     */
    public volatile long last_Message_Arrive_Time;

    // mqtt 线程状态
    private static final byte ORDER_CONNECT = 0X00;//创建mqtt连接
    private static final byte ORDER_CONNECT_SUBSCRIBE = 0X01;//订阅
    private static final byte ORDER_CONNECT_PUBLISH = 0X02;//发送握手消息
    /**
     * Public so callers outside the class can queue it through receiveOrder; it is also the
     * initial currentConnectState.
     */
    public static final byte ORDER_DISCONNECT = 0X03;//断开长连接


    private static final byte ORDER_DISCONNECT_UNSUBSCRIBE = 0X04; //解除订阅频道
    private static final byte ORDER_DISCONNECT_PUBLISH = 0X05; //断开前发布消息
    public Thread mqttThread;
    /**
     * Loop flag for run. start sets it and stop clears it; it is volatile because the worker
     * thread reads it.
     */
    public volatile boolean mqttThreadAliave = false;
    /**
     * run holds this lock for its whole loop, so if two threads run this Runnable, only one of
     * them takes orders at a time.
     */
    private final Object runLock = new Object();
    private LinkedBlockingQueue<Byte> orderQueue;//状态队列
    /**
     * Holds the order being handled, written just before its handler runs.
     */
    public  byte                      currentConnectState;//当前mqtt线程状态


    /**
     * Static and keyed by broker URL, so every instance with the same URL shares one client.
     * Access synchronizes on the map itself, and nimDisconnect clears the entries for every URL,
     * not only this one.
     */
    private static Map<String,NMqttClient> nMqttClientMap = new HashMap<>();
    /**
     * Assigned in createMqtt under the map lock; read by the worker thread and by publish callers
     * on other threads.
     */
    private volatile NMqttClient nMqttClient;

    /**
     * Stored by longHandshakeConnection. Success and failure callbacks use it, so
     * longHandshakeConnection must be called before a connect is attempted.
     */
    private NConnectionCallback nCallback;

    public NIMMqttConnection(NIMClientConfig config,NIMLogicManager imManager){
        this.imManager = imManager;

        try{
            String url = config.get_mqtt_brokerUrl();
            String clientId = config.get_mqtt_clientId();

            // An empty URL or clientId only prints a stack trace, and construction goes on with
            // those values.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clientId)) {
                try {
                    throw new Exception("params are null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.tcpUrl = url;
            this.clientId = clientId;

            //s/im/{appkey}/route/{userID}/sessionId
            //s/im/{appkey}/message/{userID}/sessionId
            //c/im/{appkey}/message/{userID}/sessionId
            this.handshakeTopic = "s/im/" + config.get_appkey() + "/route/" +config.get_userId()+ "/" + imManager.sessionId;
            this.publishMessageTopic = "s/im/" + config.get_appkey() + "/message/" + config.get_userId() + "/" + imManager.sessionId;
            this.receiveMessageTopic = "c/im/" + config.get_appkey() + "/message/" + config.get_userId() + "/" + imManager.sessionId;
            this.mqttBaseTopic = "c/im/" + config.get_appkey() + "/message/" + config.get_userId();

            // Start in the disconnect state before any order arrives.
            this.currentConnectState = ORDER_DISCONNECT;

            NLogger.t("IMCC-长连接").i("初始化, url: %s,  clientID: %s",this.tcpUrl,this.clientId);

        }catch (Exception e){
            e.printStackTrace();
        }

        orderQueue = new LinkedBlockingQueue<>();//初始化状态队列
        // The thread is created here but only runs after start().
        mqttThread = new Thread(this);
    }

    /**
     * 开启mqtt线程
     */
    public void start(){
        // Clearing the queue drops orders queued before start, so longHandshakeConnection must be
        // called after start.
        orderQueue.clear();
        mqttThreadAliave = true;

        try {
            mqttThread.start();
        }catch (Exception e){
            // If start throws, as it does on a Thread already started, a new thread is started
            // unless the previous one is still running the loop.
            if (!mqttThread.isAlive()) {
                mqttThread = new Thread(this);
                mqttThread.start();
            }
        }

    }

    /**
     * 标记mqtt线程为停止状态
     */
    public void stop(){
        mqttThreadAliave = false;
        // The interrupt wakes the worker blocked in take(). run swallows the InterruptedException
        // and re-checks the loop flag, which is now false, so the thread ends.
        mqttThread.interrupt();
    }

    /**
     * 新建mqtt长连接
     */
    private void createMqtt(){
        // For a new client, no subscribe order is queued here; mqttConnectSuccessed queues it. A
        // client reused for the same URL is rebound to this instance and subscribe is queued at
        // once, with no connect step.
        synchronized (nMqttClientMap) {
            nMqttClient = nMqttClientMap.get(tcpUrl);
            if(nMqttClient == null){
                NLogger.t("IMCC-长连接").i("创建mqtt");
                nMqttClient = new NMqttClient(tcpUrl, clientId, this);
                nMqttClient.initMqttClient();
                nMqttClientMap.put(tcpUrl,nMqttClient);
            }else{
                nMqttClient.setNIMMqttConnection(this);
                NLogger.t("IMCC-长连接").i("mqtt 已存在");
                receiveOrder(ORDER_CONNECT_SUBSCRIBE);
            }
        }

    }

    /**
     * mqtt 线程
     */
    @Override
    public void run() {

        synchronized (runLock) { //同一，不重复操作
            while (orderQueue != null && mqttThreadAliave){//依次处理状态队列中的指令
                byte msg = 0;
                try {
                    // take blocks until an order arrives. Handlers that start asynchronous work
                    // return at once, and the next order comes from the client callbacks.
                    msg = orderQueue.take();

                    //同一时间只能处理一种操作，一种操作没做完操作不会被取走，阻塞队列
                    NLogger.t("IMCC-长连接").i("长连接当前状态: %s", msg);
                    this.currentConnectState = msg;

                    // A byte with no matching case is recorded in currentConnectState and
                    // otherwise ignored.
                    switch (msg) {
                        case ORDER_CONNECT:
                            this.createMqtt();
                            break;

                        case ORDER_CONNECT_SUBSCRIBE:
                            this.nimSubscribe();
                            break;

                        case ORDER_CONNECT_PUBLISH:
                            this.nimConnectPublish();
                            break;

                        case ORDER_DISCONNECT:
                            this.nimDisconnect();
                            break;

                        case ORDER_DISCONNECT_PUBLISH:
                            this.nimDisconnectPublish();
                            break;

                        case ORDER_DISCONNECT_UNSUBSCRIBE:
                            this.nimDisconnectUnsubscribe();
                            break;

                    }
                } catch (InterruptedException e) {
                }

            }

        }
    }

    /**
     * 进入指定状态
     * @param order
     */
    public void receiveOrder(byte order){
        // The queue is unbounded, so put does not wait for space in practice. Any thread may call
        // this, including MQTT callbacks.
        if(orderQueue != null){
            try {
                orderQueue.put(order); //阻塞直到放入成功
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MQTT向服务器发送握手信息,创建mqtt连接
     */
    public void longHandshakeConnection(NConnectionCallback nCallback) {
        this.nCallback = nCallback;
        // The full path is ORDER_CONNECT, then mqttConnectSuccessed, then subscribe, then
        // mqttSubscribeSuccessed, then the handshake publish, then the type 61 result in
        // messageArrived, which calls nCallback.
        receiveOrder(ORDER_CONNECT);
    }

    /**
     * 订阅频道 receiveMessageTopic, mqttBaseTopic
     */
    private void nimSubscribe(){
        // Both topics are subscribed in one call. Success arrives through mqttSubscribeSuccessed
        // and failure through mqttSubscribeFailed.
        nMqttClient.subscribe(new String[]{receiveMessageTopic,mqttBaseTopic});
    }

    /**
     * 发布消息 握手
     */
    private void nimConnectPublish(){
        NIMMessage nimMessage = new NIMMessage();
        // Type 0 marks the handshake. A failed send, or an exception thrown by publish, goes to
        // nCallback.onFailed, and no further order is queued.
        nimMessage.setType(0);
        NetWorkMessageProbuf.NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
        NLogger.t("IMCC-长连接").i("长连接...握手消息: %s",networkMessage.toString());
        NLogger.t("IMCC-长连接").i("长连接...握手消息 topic: %s",handshakeTopic);
        try{
            nMqttClient.publish(handshakeTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                    NLogger.t("IMCC-长连接").i("长连接...握手消息: mqtt 发送成功");//握手信息反馈走mqtt messageArrived
                }

                @Override
                public void onFailed() {
                    nCallback.onFailed();
                }
            });
        }catch (Exception e){
            nCallback.onFailed();
        }

    }

    /**
     * 给服务器发送kalive
     */
    public void sendKalive(){
        NIMMessage mMessage = new NIMMessage();
        mMessage.setType(1);
        // The id is the current time in milliseconds written as a decimal string, for example
        // 1234567890123 becomes "1234567890123".
        final String mId = String.valueOf(System.currentTimeMillis());
        mMessage.setMessageid(mId);
        NetWorkMessageProbuf.NetworkMessage sendMessage = imManager.creater.messageToProbuf(mMessage);
        try{
            // This uses the current client directly. Unlike publish(NIMMessage), it does not
            // create a client first, and any exception is only printed.
            nMqttClient.publish(publishMessageTopic, 1, sendMessage.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(mMessage);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MQTT发送消息
     */
    public void publish(final NIMMessage nimMessage) {
        //创建消息
        NetWorkMessageProbuf.NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
        // Delegates to the private overload, which creates a client first if none has been
        // assigned yet.
        publish(publishMessageTopic, 1,networkMessage.toByteArray(), new NSendMessageCallback() {
            @Override
            public void onSuccessed() {
                NLogger.t("IMCC-发送消息").i("长连接...发送消息成功!");
            }

            @Override
            public void onFailed() {
                NLogger.t("IMCC-长连接").i("长连接...mqtt发送消息失败!");
                imManager.onLongConnectionSendMsgFailed(nimMessage);
            }
        });
    }

    /**
     * 发布消息，mqtt 未创建时先创建
     * @param topic
     * @param qos
     * @param payload
     * @param nSendMessageCallback
     */
    private void publish(String topic, int qos, byte[] payload,NSendMessageCallback nSendMessageCallback){
        // createMqtt locks the same map again; Java monitors are reentrant, so this nesting does
        // not block. The publish itself runs outside the lock.
        synchronized (nMqttClientMap) {
            if(nMqttClient == null){
                this.createMqtt();
            }
        }

        nMqttClient.publish(topic, qos, payload, nSendMessageCallback);
    }


    /**
     * 长连接异常
     */
    public void longConnectionException() {
        imManager.longConnectionException();
    }

    /**
     * mqtt 订阅成功
     */
    public void mqttSubscribeSuccessed(){
        // A successful subscribe moves the connect sequence on to the handshake publish.
        receiveOrder(ORDER_CONNECT_PUBLISH);
    }
    public void mqttUnsubscribeSuccessed(){

    }

    /**
     * mqtt 订阅失败
     * @param e
     */
    public void mqttSubscribeFailed(Throwable e){
        // Only the callback is told; no order is queued, so the worker just waits for the next
        // one.
        nCallback.onFailed();
    }

    public void mqttUnsubscribeFailed(){

    }

    /**
     * MQTT连接服务器成功
     */
    public void mqttConnectSuccessed() {
        receiveOrder(ORDER_CONNECT_SUBSCRIBE);
    }


    /**
     * MQTT 服务器连接失败
     * @param e
     */
    public void mqttConnectFailed(Throwable e){
        // As with a failed subscribe, the failure goes to nCallback and the queue is left
        // unchanged.
        nCallback.onFailed();
    }


    public void mqttDisConnectSuccessed(){

    }

    public void mqttDisConnectFailed(){
        // Unsubscribe is queued again when the disconnect fails.
        receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
        nCallback.onFailed();
    }


    /**
     * MQTT主动断开链接
     */
    public void initiativeDisconnect(){
        // Disconnect order is: release message, server result, then UNSUBSCRIBE and DISCONNECT.
        receiveOrder(ORDER_DISCONNECT_PUBLISH);//发送释放资源消息，释放资源
    }

    /**
     * 发送释放资源消息，告诉服务器清除长连接
     */
    private void nimDisconnectPublish(){
        try {
            NIMMessage nimMessage = new NIMMessage();
            // Type 2 is the release message. The server's result type 62, handled in
            // messageArrived, queues ORDER_DISCONNECT.
            nimMessage.setType(2);
            NetWorkMessageProbuf.NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
            nMqttClient.publish(publishMessageTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(nimMessage);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 取消订阅 receiveMessageTopic, mqttBaseTopic
     */
    private void nimDisconnectUnsubscribe(){
        // Removes both topics subscribed in nimSubscribe. nimDisconnect also calls this as its
        // first step.
        nMqttClient.unsubscribe(new String[]{receiveMessageTopic,mqttBaseTopic});

    }

    /**
     * 断开mqtt连接
     */
    private void nimDisconnect(){
        // After unsubscribing and disconnecting, the whole map is cleared, so the next createMqtt
        // for any URL builds and initializes a new client.
        this.nimDisconnectUnsubscribe();
        nMqttClient.disconnect();
        synchronized (nMqttClientMap) {
            nMqttClientMap.clear();
        }
    }

    /**
     * MQTT消息到达
     * @param topic
     * @param mqttMessage
     */
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        // Null, empty or other topics, mqttBaseTopic included, return before the arrival time is
        // updated.
        if(TextUtils.isEmpty(topic) || (!topic.equals(receiveMessageTopic)))
            return;

        last_Message_Arrive_Time = System.currentTimeMillis();//mqtt收到任何消息都更新时间-用于长连接活着判断

        //使用protobuf解析NetworkMessage
        try {
            // A payload that fails to parse is only printed; no callback or order follows.
            NetWorkMessageProbuf.NetworkMessage networkMessage = NetWorkMessageProbuf.NetworkMessage.parseFrom(mqttMessage.getPayload());

            // Only types 5, 6 and 8 are handled; any other type is ignored after the arrival time
            // has been updated.
            switch (networkMessage.getType()) {

                // Types 5 and 6 are handled the same way: converted and passed to receiveMessage.
                case 5:
                    NIMMessage nimMessage = imManager.creater.probufToMessage(networkMessage);
                    imManager.receiveMessage(nimMessage);
                    break;
                case 6:
                    NIMMessage mMessage = imManager.creater.probufToMessage(networkMessage);
                    imManager.receiveMessage(mMessage);
                    break;

                // 反馈消息
                case 8:

                    // Within a type 8 result, only types 61, 62 and 63 have handling.
                    int resultType = networkMessage.getResultMessage().getType();

                    switch (resultType) {
                        case 61:

                            if(networkMessage.getResultMessage().getResult()){
                                // Success is reported before the content is parsed, so a JSON
                                // error later in this block is only printed and does not undo it.
                                nCallback.onSuccessed();
                                try {
                                    String content = networkMessage.getResultMessage().getContent();
                                    NLogger.t("IMCC-长连接").i("长连接发送 握手消息成功, result: %s", content);

                                    // Empty content skips the version sync and the pull task
                                    // entirely.
                                    if (!TextUtils.isEmpty(content)) {
                                        JSONObject contentObj = new JSONObject(content);
                                        //服务器返回的下一次检测的时间

                                        long nextCheckInterval = contentObj.optLong("nextCheckInterval", 6000L);
                                        //长连接存活标记
                                        imManager.lastMsgTime = System.currentTimeMillis();
                                        // versionid and serverTime default to 0 when missing. If
                                        // the static localMaxVersion is 0, the server value is
                                        // adopted without a pull: local 0 with server 120 sets
                                        // local to 120. Otherwise the local value is pulled and
                                        // the server value is not used: local 100 calls
                                        // pullMessage(100).
                                        long versionid = contentObj.optLong("versionid", 0L);
                                        long servertime = contentObj.optLong("serverTime", 0L);

                                        //如果本地最大versionid =0 表示没有获取过消息 取服务器最大versionid
                                        if(0L == NIMLogicManager.localMaxVersion){
                                            NIMLogicManager.localMaxVersion = versionid;
                                        }else{
                                            //本地最大versionid
                                            imManager.pullMessage(NIMLogicManager.localMaxVersion);
                                        }

                                        // Runs in both branches, with the server's
                                        // nextCheckInterval or 6000 when that key is missing.
                                        imManager.startPullMessageTask(nextCheckInterval);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // A failed handshake result queues only the unsubscribe, not
                                // ORDER_DISCONNECT.
                                nCallback.onFailed();
                                NLogger.t("IMCC-长连接").e("长连接发送 握手消息失败");
                                receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
                            }
                            break;
                        case 63:
                            // Nothing else is done here; the arrival time was already updated at
                            // the top of the method.
                            NLogger.t("IMCC-长连接").i("长连接发送 kalive成功");
                            break;
                        case 62:
                            // The server acknowledged the release message, so the client
                            // disconnects now. The unsubscribe is issued as part of the
                            // disconnect.
                            receiveOrder(ORDER_DISCONNECT);
                            NLogger.t("IMCC-长连接").e("长连接发送 断开成功");
                            break;
                    }
                    break;
            }
        } catch (vj e) {
            e.printStackTrace();
        }
    }

    public void updataMqttStatus(boolean status){
        // Forwards the status unchanged to NIMLogicManager.
        imManager.updataMqttStatus(status);
    }
}
