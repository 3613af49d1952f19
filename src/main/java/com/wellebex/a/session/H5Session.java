/*
 * Concrete session that keeps local state in a properties file and a template file, both named
 * from the user-name prefix. setListener loads the properties and starts ConnectTask on a new
 * thread; once connected, syncTemplate sends the stored crc and version. The server's session
 * packet with sequence 1 reaches handleTemplateMessage, which saves or reloads the templates and
 * then either raises TEMPLATE_SYNC_SUCCESS or, while reconnecting, logs in again. loginByUser and
 * loginByToken build JSON that is encrypted with a cipher keyed on the session id and sent as
 * request 3/1001, handled by LoginResponseHandler.
 */
package com.wellebex.a.session;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.codec.FieldSet;
import com.wellebex.codec.Packet;
import com.wellebex.codec.Packet2;
import com.wellebex.a.api.LoginListener;
import com.wellebex.a.api.SessionState;
import com.wellebex.a.api.TemplateCallback;
import com.wellebex.field.NullField;
import com.wellebex.field.SequenceField;
import com.wellebex.util.ByteUtils;
import com.wellebex.codec.util.Cipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

/**
 * 功能：HS_H5 协议会话
 */
public class H5Session extends BaseSession {
    public static final String LOG_TAG = H5Session.class.getName();
    /**
     * Loaded once by loadProperties during setListener; until then getProperty returns defaults
     * and putProperty drops writes.
     */
    Properties properties;
    private String userName;
    private String password;

    private String sessionUuid;
    //记录上次连接时间
    private long lastConnectTime;
    // 登录信息加解密
    private Cipher cipher;

    /**
     * A single ConnectTask shared by every setListener call, each of which starts a new thread on
     * it.
     */
    final Runnable initRunnable = new ConnectTask(this);

    protected H5Session() {
        super();
    }

    /**
     * Construye la información de inicio de sesión.
     *
     * @param params Parámetros de inicio de sesión, pueden estar vacíos
     * @return Información en formato json. Incluyendo el siguiente elemento:
     * uuid string
     * client_type string,
     * app_key string,
     * <p>
     * uuid: si params no está vacío y tiene un elemento con key uuid, se conserva el valor de params; en otro caso,
     * tomará el valor de getOrCreateUuid().
     * client_type: El valor de config.getDeviceType()
     * app_key: El valor de config.getServerName()
     */
    private JsonObject buildLoginParams(HashMap<String, String> params) {
        JsonObject ret = new JsonObject();
        if (params != null) {
            // Caller entries are copied as given, so a caller's "uuid" is kept and the local one
            // is skipped.
            ret = new Gson().toJsonTree(params).getAsJsonObject();
        }

        //如果uuid不存在，使用本地唯一标识
        if (params == null || !params.containsKey("uuid")) {
            // Read from the properties, or generated and persisted on first use.
            sessionUuid = getOrCreateUuid();
            sessionUuid = sessionUuid == null ? "" : sessionUuid;
            ret.addProperty("uuid", sessionUuid);
        }

        String clientType = config.getDeviceType();
        clientType = clientType == null ? "" : clientType;
        ret.addProperty("client_type", clientType);

        String appkey = config.getServerName();
        appkey = appkey == null ? "" : appkey;
        ret.addProperty("app_key", appkey);

        return ret;
    }


    private void sendLogin(LoginListener listener, JsonObject params) {
        // 登录请求
        Packet msg = newRequest(3, 1001, 0);
        FieldSet fieldSet = msg.getFields();
        try {
            //登录信息加密
            byte[] infoBytes = this.cipher.encrypt(params.toString().getBytes());
            if (infoBytes == null) {
                System.out.println("加密登录信息失败，拒绝执行登录操作(Refuse to do login)");
                if (this.listener != null) {
                    this.listener.onTemplateEvent(ConnectionStatus.LOGIN_FAILED, "加密登录信息失败，拒绝执行登录操作(Refuse to do login)", this);
                }
                return;
            }
            fieldSet.setBytes(20123, infoBytes);
            // 设置服务id为 100004001
            fieldSet.setUint(20005, 100004001L);
            // A null server name throws here and is reported through the catch as LOGIN_FAILED.
            fieldSet.setBytes(20124, config.getServerName().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onTemplateEvent(ConnectionStatus.LOGIN_FAILED, "登录设置异常", this);
            }
            return;
        }
        sendRequest(msg, new LoginResponseHandler(this, listener));
    }

    private void saveTemplate(byte[] data, int offt) {
        int length, crc, ver;
        // Layout from offt: three 4-byte ints (crc, version, length) followed by length template
        // bytes, so at least 12 bytes must remain; handleTemplateMessage passes offt 1.
        if (data == null || offt < 0 || data.length - offt < 12) {
            return;
        }
        crc = ByteUtils.readInt(data, offt);
        offt += 4;
        ver = ByteUtils.readInt(data, offt);
        offt += 4;
        length = ByteUtils.readInt(data, offt);
        offt += 4;
        // Example: data length 20 and offt 13 after the header allow a length of at most 7.
        if (length < 0 || length > data.length - offt) {
            return;
        }
        byte[] templates = new byte[length];
        System.arraycopy(data, offt, templates, 0, length);
        String serverAddress = getServerAddress();
        writeFile("h5_protocol_template" + serverAddress, templates);
        // writeFile prefixes the user name, so this is the path templatePath reads.
        File written = new File(config.getUserName() + "h5_protocol_template" + serverAddress);
        if (!written.isFile() || written.length() != length) {
            // The template file was not fully written: clear the stored crc and version so the
            // next sync requests the templates again.
            putInt("template_crc_" + serverAddress, 0);
            putInt("template_version_" + serverAddress, 0);
            return;
        }
        // Stored only after the file check passes, so the next syncTemplate reports templates that
        // exist on disk.
        putInt("template_crc_" + serverAddress, crc);
        putInt("template_version_" + serverAddress, ver);
        loadTemplates();
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // 解密响应中的登录信息
    JsonObject readSavedLogin(Packet msg) {
        JsonObject ret = null;
        try {
            byte[] encrypted = msg.getFields().getBytes(20123);
            if (encrypted != null) {
                byte[] infoBytes = cipher.decrypt(encrypted);
                if (infoBytes != null) {
                    String info = new String(infoBytes);
                    ret = new JsonParser().parse(info).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void handleTemplateMessage(Packet2 packet) {
        byte[] body = packet.getBody();
        // The first body byte selects the case: 1 means templates follow, and any other value
        // means the local copy is current.
        int type = body[0];
        switch (type) {
            case 1:
                // 模板信息
                saveTemplate(body, 1);
                break;
            default:
                // The saved templates are up to date: read them from the file.
                loadTemplates();
                break;
        }

        // After an automatic reconnect, login repeats with the stored credentials and no
        // LoginListener, and TEMPLATE_SYNC_SUCCESS is not raised.
        if (reconnecting) {
            loginByUser(userName, password, null);
        } else if (listener != null) {
            listener.onTemplateEvent(ConnectionStatus.TEMPLATE_SYNC_SUCCESS, null, this);
        }
    }

    private void loadProperties() {
        // A missing file is created and filled with the empty property set.
        if (properties == null) {
            properties = new Properties();
            try {
                File file = new File(propertiesPath());
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    properties.store(fos, "init");
                    fos.close();
                } else {
                    FileInputStream fis = new FileInputStream(file);
                    properties.load(fis);
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initCipher() {
        if (cipher == null) {
            // Keyed on the session id present at the first login call; later calls reuse this
            // cipher.
            cipher = new Cipher(config.getSessionId());
        }
    }

    private String getOrCreateUuid() {
        // An empty stored value counts as missing.
        String uuid = getProperty("uuid", "");
        if (uuid == null || uuid.length() <= 0) {
            uuid = UUID.randomUUID().toString();
            putProperty("uuid", uuid);
        }
        return uuid;
    }

    protected int getInt(String key, int defaultV) {
        // A stored value that is not a number throws NumberFormatException.
        String v = getProperty(key, defaultV + "");
        return Integer.parseInt(v);
    }

    /**
     * Joins field 20018 of every item of sequence 30065 with commas.
     */
    public String parseAccess(Packet msg) {
        String access = "";
        try {
            if (msg != null && msg.getFields() != null) {
                // A NullField means the sequence is absent, and the result is "".
                if (msg.getFields().getField(30065) instanceof NullField) {
                    return access;
                }
                SequenceField sroot = (SequenceField) msg.getFields().getField(30065);

                int subSize = sroot.size();
                // Example: items with "a", "b" and "c" give "a,b,c".
                for (int j = 0; j < subSize; j++) {
                    access += sroot.getItem(j).getString(20018);
                    if (j != subSize - 1) {
                        access += ",";
                    }
                }
                msg.getFields().getBytes(30065);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives "", which LoginResponseHandler treats as no access list.
            access = "";
        }
        return access;
    }

    protected String getProperty(String key, String defaultV) {
        // While properties is null, every key returns its default.
        if (properties != null && properties.containsKey(key)) {
            return properties.getProperty(key);
        } else {
            return defaultV;
        }
    }

    protected void connect(int serverIndex) {
        try {
            ServerNode node = config.getNode(serverIndex);
            // Builds and configures the connection without opening it; ConnectTask calls connect()
            // next. On an exception the field keeps its previous value.
            connection = new SocketConnection(this);
            connection.setAddress(new InetSocketAddress(node.getHost(), node.getPort()));
            connection.setHandler(connectionListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setListener(TemplateCallback listener) {
        // A destroyed session never reconnects.
        if (this.state == SessionState.DESTROY) {
            System.out.println("Session has destroed! initiate ignore!");
            return;
        }

        long now = System.currentTimeMillis();
        // Example: an attempt started at t=0 makes a call at t=4 s a no-op, while a call at t=11 s
        // starts a new attempt.
        if ((this.state == SessionState.INITIATING) && (now - lastConnectTime < 10 * 1000)) {
            //忽略重连请求
            return;
        }

        loadProperties();

        this.lastConnectTime = System.currentTimeMillis();

        super.setListener(listener);
        // The state is set before the thread starts, so concurrent calls see INITIATING.
        this.state = SessionState.INITIATING;

        //异步执行连接
        Thread thread;
        thread = new Thread(initRunnable, "InitThread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Handle received session message (dispatcher thread)
     *
     * @param response message
     */
    //PS:消息处理
    @Override
    protected void onMessage(Packet2 response) {
        // Only sequence 1 is handled, the sequence syncTemplate puts in its header.
        switch (response.getHeader().getSequence()) {
            case 1:
                handleTemplateMessage(response);
                break;
            default:
        }
    }

    @Override
    public void loginByUser(String name, String pswd, LoginListener listener) {
        initCipher();

        // A blank name logs in as guest/guest, whatever password was given.
        if ((name == null) || name.isEmpty()) {
            name = "guest";
            pswd = "guest";
        }

        // Kept so that handleTemplateMessage can log in again after a reconnect.
        this.userName = name;
        this.password = pswd;

        JsonObject params = buildLoginParams(null);
        params.addProperty("request", "login");

        pswd = pswd == null ? "" : pswd;
        name = name == null ? "" : name;
        params.addProperty("user_name", name);
        params.addProperty("password", pswd);
        sendLogin(listener, params);
    }

    protected void writeFile(String key, byte[] values) {
        // The file name is the user-name prefix plus key, the same prefix the properties file
        // uses.
        File file = new File(config.getUserName() + key);
        OutputStream output;
        try {
            output = new FileOutputStream(file);
            output.write(values);
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void putInt(String key, int val) {
        putProperty(key, val + "");
    }

    protected void putProperty(String key, String value) {
        // Writes are ignored when properties is not loaded or when the key or value is empty;
        // errors while storing are swallowed.
        if (properties != null && !isEmpty(key) && !isEmpty(value)) {
            properties.put(key, value);
            try {
                File file = new File(propertiesPath());
                FileOutputStream fos = new FileOutputStream(file);
                properties.store(fos, "save properties");
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void loginByToken(String access, String token, LoginListener listener) {
        initCipher();
        JsonObject params = buildLoginParams(null);
        params.addProperty("request", "login");
        token = (token == null) ? "" : token;
        access = (access == null) ? "" : access;
        params.addProperty("auth_id", access);
        params.addProperty("token", token);

        sendLogin(listener, params);
    }

    // 发送本地模板的crc和版本，请求模板同步
    void syncTemplate() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            // Both default to 0 when nothing is stored. The body is 8 bytes: crc, then version.
            // The keys saveTemplate writes: host and port of the server.
            int crc = getInt("template_crc_" + getServerAddress(), 0);
            int ver = getInt("template_version_" + getServerAddress(), 0);
            b.write(ByteUtils.intToBytes(crc));
            b.write(ByteUtils.intToBytes(ver));
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] body = b.toByteArray();
        // Session-type header with sequence 1, which onMessage routes to handleTemplateMessage.
        Packet2 data = this.buildMessageWithHeader(body, this.buildHeader(Packet2.SESSION_TYPE, 1, body));

        if (null != this.connection && data != null) {
            // Written straight to the connection and never added to pendingRequests.
            this.connection.send(data.toBytes());
        }
    }

    protected String propertiesPath() {
        // Example: user name "u" gives "u_session.properties".
        return config.getUserName() + "_session.properties";
    }
}
