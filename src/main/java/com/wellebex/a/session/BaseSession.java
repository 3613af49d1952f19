/*
 * Abstract session that carries requests to a server connection and hands replies back to callers.
 * The constructor registers with TaskScheduler and starts two MessageQueue workers, "sender" and
 * "Dispatcher". sendRequest wraps a Packet in a Packet2, writes it to the connection and records
 * it in pendingRequests. SessionListener pushes incoming packets to the dispatcher, whose
 * ReceiveHandler calls findPending and then handleResponse or onMessage. tick, driven by the
 * scheduler, services pending requests and sends heartbeats once the session is INITIATED. close
 * disconnects, stops both queues, deregisters and marks the session DESTROY.
 */
package com.wellebex.a.session;

import com.wellebex.codec.Packet;
import com.wellebex.codec.Packet2;
import com.wellebex.codec.PacketCodec;
import com.wellebex.codec.PacketHeader;
import com.wellebex.a.api.ConnectResult;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ReplyCallback;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.a.api.SessionApi;
import com.wellebex.a.api.SessionConfig;
import com.wellebex.a.api.SessionState;
import com.wellebex.a.api.TemplateCallback;
import com.wellebex.protocol.TemplateParser;

/**
 * <p>
 * 会话基类
 * <p>
 * 描述：在此基类的基础上具体实现握手协议、解包，实现一个Session;
 */
abstract class BaseSession extends PacketCodec implements SessionApi, Tickable {
    protected Connection connection;
    /**
     * Bound to this session; H5Session.connect installs it on every new connection, so disconnect,
     * packet and connect events come back here.
     */
    protected ConnectionListener connectionListener = new SessionListener(this);
    protected TemplateCallback listener;
    protected ReplyCallback replyCallback;
    protected String sessionKey;
    /**
     * Starts as NEW. H5Session.setListener sets INITIATING, a successful login reply sets
     * INITIATED and close sets DESTROY; tick sends heartbeats only in INITIATED.
     */
    protected SessionState state;
    protected LoginConfig config;
    /**
     * Index of the current server in the configured nodes; getServerAddress reads it, so template
     * and property keys follow the server that was chosen.
     */
    protected int serverIndex;
    /**
     * Set by SessionListener before an automatic reconnect; the template handler then logs in
     * again with the stored credentials, and LoginResponseHandler clears it after every login
     * reply.
     */
    protected boolean reconnecting;
    /**
     * Milliseconds of the last heartbeat; it starts at 0, so the first non-forced heartbeat is
     * sent at once.
     */
    protected long lastHeartbeat;
    /**
     * Taken from slot 8 of the login reply's session fields and copied into slot 8 of every
     * outgoing request by sendRequest; null until a login reply supplies it.
     */
    protected byte[] serverSessionId;
    /**
     * Requests waiting for a reply; sendRequest and findPending both lock on this object.
     */
    protected final PacketCache pendingRequests;

    private final MessageHandler sendHandler = new SendHandler(this);//send thread
    private final MessageHandler receiveHandler = new ReceiveHandler(this);//result thread

    //消息队列
    protected MessageQueue sender;
    protected MessageQueue dispatcher;

    /**
     * The queue threads start here, so both handlers are running before any connection exists.
     */
    protected BaseSession() {
        this.state = SessionState.NEW;
        this.config = new LoginConfig();
        this.pendingRequests = new PacketCache(this);
        // This registration is what makes tick run; close removes it.
        TaskScheduler.addListener(this);
        //启动收发线程
        startThreads();
    }

    //消息发包
    private Packet2 buildMessage(Packet msg) {
        Packet2 data = new Packet2(this);
        // The header records the length of the serialized message body and copies the message's
        // own sequence.
        data.setHeader(buildHeader(Packet2.MESSAGE_TYPE, msg.getSequence(), msg.toBytes()));
        data.setMessage(msg);
        return data;
    }

    //数据包的组装
    protected PacketHeader buildHeader(byte type, int sequence, byte[] body) {
        PacketHeader header = new PacketHeader();
        header.setType(type);
        header.setLength(body.length);
        header.setFlags((short) 1);
        header.setSequence(sequence);
        return header;
    }

    /**
     * Used for session-type packets such as the template sync, whose body is raw bytes rather than
     * a Packet.
     */
    protected Packet2 buildMessageWithHeader(byte[] body, PacketHeader header) {
        Packet2 data = new Packet2(this);
        data.setHeader(header);
        data.setBody(body);
        return data;
    }

    //消息队列启动
    private void startThreads() {
        // start new sender and receiver
        sender = new MessageQueue("sender", sendHandler);
        sender.start();
        dispatcher = new MessageQueue("Dispatcher", receiveHandler);
        dispatcher.start();
    }

    private String templatePath() {
        // Example: user name "u", host "h", port 80 gives "uh5_protocol_templateh80", the same
        // file saveTemplate writes through writeFile.
        return config.getUserName() + "h5_protocol_template" + getServerAddress();
    }

    /**
     * Send方法
     * packet 不被销毁
     *
     * @param data
     */
    void sendToConnection(Packet2 data) {
        // 执行发送
        if ((connection != null) && connection.isConnected()) {
            // Does nothing when disconnected. Timestamp and retries change only after bytes
            // reach the connection.
            connection.send(data.toBytes());
            data.setTimestamp(System.currentTimeMillis());
            data.retries++;
        }
    }

    /**
     * 加载协议文件   PS：每次都抹除之前的 然后再添加进去
     */
    @Override
    public void loadTemplates() {
        // Reads the registries from the file at templatePath and replaces the whole template set.
        this.templates = new TemplateParser(templatePath()).getRegistries();
    }

    @Override
    public void setListener(TemplateCallback listener) {
        this.listener = listener;
    }

    /**
     * 发包
     *
     * @param msg    包
     * @param reader 回调
     */
    @Override
    public void sendRequest(Packet msg, ResponseCallback reader) {
        // Default overload: no user data, the timeout from config in seconds, and at most 3
        // retries.
        sendRequest(msg, reader, null, config.getTimeout(), 3);
    }

    public void sendRequest(Packet msg, ResponseCallback reader, Object usrData, int timeout, int maxRetry) {
        // 设置会话id
        msg.getSessionFields().setBytes(8, this.serverSessionId);
        // get message
        Packet2 data = buildMessage(msg);
        // set timeout interval
        data.attachment = usrData;
        // Timeout arrives in seconds and is stored in ms, e.g. 5 becomes 5000.
        data.timeout = timeout * 1000;
        data.maxRetries = maxRetry;
        data.callback = reader;

        if ((connection == null) || !connection.isConnected()) {
            // Re-invoking setListener with the current listener starts the connect task again;
            // H5Session ignores the call while an attempt started less than 10 s ago is still
            // INITIATING.
            setListener(listener); //尝试重新建立连接
        }

        // Add to pending list and fire under one lock, so findPending finds even a fast reply
        synchronized (pendingRequests) {
            // When not connected, sendToConnection writes nothing, but the packet still enters
            // pendingRequests and is left to the cache's tick-driven handling.
            sendToConnection(data);
            pendingRequests.addPacket(data);
        }
    }


    /**
     * Handle received session message (dispatcher thread)
     *
     * @param message message
     */
    protected void onMessage(Packet2 message) {
    }

    /**
     * Handle responses
     * 处理响应消息
     * Push messages go to the reply callback, other responses to the callback of the request
     *
     * @param response response message
     * @param request  original request message
     */
    protected void handleResponse(Packet2 response, Packet2 request) {
        Packet msg;
        int category;
        long errorNo;
        String errorInfo;
        try {
            msg = response.getMessage();
            category = msg.getCategory();
            // check server errors, -2147483648 means no error
            errorNo = msg.getErrorNo();
            // The sentinel is Integer.MIN_VALUE widened to long; any other value counts as a
            // server error.
            if (errorNo != -2147483648L) {
                errorInfo = msg.getErrorInfo();
                String errorTips = String.format(" ErrorNo: %d  , ErrorInfo: %s", errorNo, errorInfo);
                System.out.println(errorTips);
                // Category 4 marks a push, which has no request of its own, so it goes to
                // replyCallback rather than to a request callback.
                if (4 == category) {
                    // incorrect push message
                    if (replyCallback != null) {
                        replyCallback.onReply(MessageResult.MSG_PARSE_FAIL, msg, this);
                    }
                } else {
                    if ((request != null) && (request.callback != null)) {
                        request.callback.onResponse(MessageResult.MSG_PARSE_FAIL, msg);
                    }
                }
            } else {
                if (4 == category) {
                    // common push
                    if (replyCallback != null) {
                        replyCallback.onReply(MessageResult.MSG_SUCCESS, msg, this);
                    }
                } else {
                    if ((request != null) && (request.callback != null)) {
                        request.callback.onResponse(MessageResult.MSG_SUCCESS, msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send a heartbeat, at most every 10 seconds unless forced
     */
    public void heartbeat(boolean force) {
        if ((connection == null) || !connection.isConnected()) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: last heartbeat at 1000 and now 9000 gives diff -2000, so nothing is sent; at
        // now 12000, diff is 1000 and the heartbeat goes out.
        long diff = now - lastHeartbeat - 10 * 1000;
        if (!force && (diff < 0)) {
            return;
        }

        // 心跳请求
        Packet msg = newRequest(3, 1003, 0);
        // Request category 3, function 1003, with no callback, so a matched reply is taken from
        // pending and dropped.
        sendRequest(msg, null);

        lastHeartbeat = now;
    }

    @Override
    public boolean setReplyCallback(ReplyCallback replyCallback) {
        this.replyCallback = replyCallback;
        return true;
    }

    @Override
    public SessionConfig getConfig() {
        return config;
    }

    protected Packet2 findPending(Packet2 response) {
        if (response == null) {
            return null;
        }

        synchronized (pendingRequests) {
            // takePacket looks up and removes by the response id, so each request is matched at
            // most once; a later packet with the same id gets null.
            return pendingRequests.takePacket(response.getId());
        }
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public ConnectResult close() {
        if (connection != null) {
            connection.disconnect();
            // Clearing the field makes sendToConnection, heartbeat and the reconnect check skip
            // the closed connection.
            connection = null;
        }
        stopThreads();

        // clear resource
        TaskScheduler.removeListener(this);
        state = SessionState.DESTROY;
        // Uses the key given through setSessionKey.
        SessionManager.removeSession(sessionKey);
        return ConnectResult.SUCCESS;
    }

    protected void enqueue(Packet2 data) {
        sender.push(data);
    }

    @Override
    public void tick() {
        pendingRequests.dispatchReady();
        if (state == SessionState.INITIATED) {
            heartbeat(false);
        }
    }

    void onTimeout(Packet2 request) {
        // No response exists, so the original request's message is reported along with
        // MSG_TIMEOUT.
        if ((request != null) && (request.callback != null)) {
            request.callback.onResponse(MessageResult.MSG_TIMEOUT,
                    request.getMessage());
        }
    }

    void discard(Packet2 request) {
        request.getId();
    }

    /**
     * Close send and receive channels
     */
    protected synchronized void stopThreads() {
        if (sender != null) {
            sender.stop();
            sender = null;
        }

        // stop up the receive thread
        if (dispatcher != null) {
            dispatcher.stop();
            dispatcher = null;
        }
    }

    /**
     * Host and port of the selected server, used as key of the local template cache.
     */
    protected String getServerAddress() {
        String ret = "";

        // When serverIndex is out of range the result is "", and the template and property keys
        // then carry no address.
        if (config.getNodes().size() > serverIndex) {
            ServerNode node = config.getNode(serverIndex);
            ret = node.getHost() + node.getPort();
        }

        return ret;
    }
}
