/*
 * Keeps one shared client connection to an allocation server. setAllotSrv or setAllotCustom store
 * the host and port and build file and page URLs in Constants. connect opens a socket through
 * connectSrv, then exchangeKey sets up an AES work key through IMCoreClient. Callers use check,
 * reConnect or checkConnect to reuse, probe or rebuild the link, judged by the time since
 * lastAct_, which updateActTime refreshes. Connection state is guarded by event_'s lock, and
 * shutdown notifies registered ShutdownCallbacks when the current channel is torn down.
 */
package com.belrebex.base.component.aace;

import com.belrebex.base.component.aace.callback.ShutdownCallback;
import com.belrebex.base.component.aace.imcore.IMCoreClient;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.security.AESCypher;
import com.belrebex.base.component.aace.security.RSACypher;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableByteArray;
import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.uban.Constants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 连接管理类
 */

public class ConnectHolder {

    /**
     * Results of checkConnect; CONN_CHECKCONNECT means no channel exists but reconnecting is
     * allowed, and CONN_NONE means no channel exists and reconnecting was disabled.
     */
    public static final int CONN_NONE = -1;
    public static final int CONN_ALIVE = 0;
    public static final int CONN_NEEDCHECK = 1;
    public static final int CONN_NEEDRECONN = 2;
    public static final int CONN_CHECKCONNECT = 3;

    public static final int CONNECTION_TIMEOUT = 10000;   //socket连接超时时间
    /**
     * The one-argument and custom setters pass this value back in, so it stays -1 unless the
     * three-argument setAllotSrv is given another.
     */
    public int netId = -1;
    protected String allotHost_;
    protected int allotPort_;
    protected String mobile_;
    protected SocketChannel channel_;
    /**
     * Set in exchangeKey and cleared on every shutdown; getAesCypher returns null while it is null
     * or shorter than 16 bytes.
     */
    protected byte[] workKey_;
    protected Event event_ = new Event();
    protected RSACypher rsa_ = new RSACypher();
    protected AESCypher aes_ = new AESCypher();
    protected ArrayList<ShutdownCallback> callbacks_ = new ArrayList<>();
    /**
     * While true, reConnect returns false without connecting; connect and reConnect set it back to
     * false.
     */
    protected boolean inConnectProcess_ = false;
    protected boolean connected_ = false;
    /**
     * Decides checkConnect's result when there is no channel: true gives CONN_CHECKCONNECT, false
     * (after disableReconnect) gives CONN_NONE; a successful connect sets it to true again.
     */
    protected boolean reconnectable_ = true;
    /**
     * Milliseconds of the last activity; checkConnect and reConnect measure idle time against it
     * in multiples of CONNECTION_TIMEOUT.
     */
    protected long lastAct_ = System.currentTimeMillis();
    protected Random random_ = new SecureRandom();

    public ConnectHolder() {
        inConnectProcess_ = false;
    }

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ConnectHolder uniqInstance = null;

    /**
     * Double-checked lazy singleton: the volatile field gives a lock-free fast path, and the
     * second check under uniqLock_ stops two racing threads from each creating an instance.
     */
    public static ConnectHolder get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new ConnectHolder();

        uniqLock_.unlock();
        return uniqInstance;
    }

    /**
     * Drops the current channel and work key without running shutdown callbacks; a close failure
     * is ignored so the state is still reset.
     */
    public void shutdownConnect() {
        LogUtil.login("ConnectHolder.shutdownConnect", "user shutdownConnect");
        if (channel_ == null) {
            connected_ = false;
            workKey_ = null;
            return;
        }

        event_.lock();
        // The field is cleared before closing, so threads reading channel_ under the lock see null
        // rather than a closing socket.
        SocketChannel tmp = channel_;
        channel_ = null;
        try {
            tmp.close();
        } catch (IOException e) {
        }
        connected_ = false;
        workKey_ = null;
        event_.unlock();
    }

    public boolean isConnected() {
        // connected_ is only set after a successful key exchange, so a socket that is open but not
        // yet keyed counts as disconnected.
        if (connected_ && channel_ != null && channel_.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 设置分配服务器
     */
    public void setAllotCustom(String host, int allotPort, int fileSrvPort) {
        if (host.startsWith("http")) {
            Constants.URL_FILE = host + ":" + fileSrvPort + "/";
        } else {
            Constants.URL_FILE = "http://" + host + ":" + fileSrvPort + "/";
        }
        Constants.ALLOT_PORT = allotPort;
        setAllotSrv(host, Constants.ALLOT_PORT, netId);
        initH5Url(host);
    }

    /**
     * 设置分配服务器
     */
    public void setAllotSrv(String host) {
        // Hosts containing this marker get an https file URL on port 21007, others get http on
        // port 21006; the allocation port is 13000 either way.
        if (host.contains("intranet.example")) {
            Constants.URL_FILE = "https://" + host + ":21007/";//https
            Constants.ALLOT_PORT = 13000;
        } else {
            Constants.URL_FILE = "http://" + host + ":21006/";//http
            Constants.ALLOT_PORT = 13000;
        }
        setAllotSrv(host, Constants.ALLOT_PORT, netId);
        initH5Url(host);
    }

    /**
     * Every derived URL is built from URL_FILE, so that must be set before this runs, as both
     * callers do.
     */
    private void initH5Url(String host) {
        Constants.URL_FILE_SYSTEM = Constants.URL_FILE + "statics/cdn/images/message-icon/";
        Constants.DOWNLOAD_URL = Constants.URL_FILE + "d";
        Constants.CODE_PRE = Constants.DOWNLOAD_URL + "?uid=";
        Constants.GROUP_CODE_PRE = Constants.DOWNLOAD_URL + "?groupId=";
        Constants.CODE_HOST = host;
        Constants.URL_APPROVE = Constants.URL_FILE + "api/approve/1/index.html?orgId=%s#/detail/%s";//审批详情地址
        Constants.URL_CONFIGURATION_CENTER = Constants.URL_FILE + "h5-agg/config-manage/1/index.html";//产品配置中心
        Constants.URL_MEET_APPROVE = Constants.URL_FILE + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E5%AE%A4%E5%AE%A1%E6%89%B9";//会议室审批申请页地址
        Constants.URL_MEET_LEAVE = Constants.URL_FILE + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E8%AF%B7%E5%81%87%E5%AE%A1%E6%89%B9";   //会议请假申请页地址
        Constants.URL_APPROVE_DETAIL = Constants.URL_FILE + "api/approve/1/index.html#/detail/";    //审批详情页的地址
    }

    public void setAllotSrv(String srv, int allotPort, int netId) {
        get().shutdown(null);
        event_.lock();
        allotHost_ = srv;
        allotPort_ = allotPort;
        this.netId = netId;
        event_.unlock();
    }

    public void setMobile(String mobile) {
        event_.lock();
        mobile_ = mobile;
        event_.unlock();
    }

    /**
     * Needs an open channel_. It fetches the server's public key, RSA-encrypts a random 16-byte
     * AES key and sends it, then decrypts the reply under that AES key to get the work key. Any
     * failure shuts the connection down and returns false.
     */
    protected boolean exchangeKey() {
        if (channel_ == null) {
            return false;
        }
        if (!getPublicKey()) {
            shutdownConnect();
            return false;
        }

        byte[] aesKey = new byte[16];
        random_.nextBytes(aesKey);
        byte[] rsaAes = rsa_.encrypt(aesKey);
        MutableByteArray workKey = new MutableByteArray();
        int iRet = IMCoreClient.get().exchangeKey(rsaAes, 1, workKey, CONNECTION_TIMEOUT, false);
        if (iRet != 0) {
            LogUtil.login("ConnectHolder.exchangeKey", "iRet=" + iRet);
            shutdownConnect();
            return false;
        }
        LogUtil.login("ConnectHolder.reConnect", "exchangeKey success");

        event_.lock();
        AESCypher aes = new AESCypher();
        aes.setKey(aesKey);
        // The reply is encrypted with the temporary key rather than the work key, so a separate
        // cypher decrypts it before aes_ is rekeyed.
        workKey_ = aes.decrypt(workKey.get());
        if (workKey_ == null || workKey_.length < 16) {
            LogUtil.login("ConnectHolder.exchangeKey", "decrypt workKey failed");
            // Unlocked first because shutdownConnect takes the same lock itself.
            event_.unlock();
            shutdownConnect();
            return false;
        }
        if (aes_ == null) {
            aes_ = new AESCypher();
        }

        aes_.setKey(workKey_);
        // This is the only place connected_ becomes true, which marks the link usable for
        // isConnected.
        connected_ = true;
        event_.unlock();
        return true;
    }

    /**
     * Returns the new channel, or null for an empty host, a connect not finished within about one
     * second, or any exception. The lock is held for the whole attempt.
     */
    protected SocketChannel connectSrv(String host, int port) {
        shutdownConnect();

        LogUtil.login("ConnectHolder.connectSrv", "host=" + host + "--port=" + port);
        if (host == null || host.isEmpty()) {
            return null;
        }

        event_.lock();
        do {
            SocketChannel tmpChannel = null;
            try {
                tmpChannel = SocketChannel.open();
                tmpChannel.configureBlocking(false);
                if (tmpChannel.connect(new InetSocketAddress(host, port)) == false) {
                    long beginTime = System.currentTimeMillis();
                    // Polls every 100 ms; a connect still pending after 1000 ms is abandoned,
                    // independent of CONNECTION_TIMEOUT.
                    while (tmpChannel.finishConnect() == false) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - beginTime >= 1 * 1000) {
                            tmpChannel.close();
                            event_.unlock();
                            return null;
                        }

                        Thread.sleep(100);
                    }
                }
                // Back to blocking mode once connected, so later reads and writes on channel_
                // block.
                tmpChannel.configureBlocking(true);
                channel_ = tmpChannel;

                LogUtil.login("ConnectHolder.connectSrv", "host=" + host + "---链接");
                // Signals threads waiting on event_, such as getSocket in its timeWait.
                event_.broadcast();
            } catch (Throwable e) {
                // Only a channel that was never published to channel_ is closed here.
                if (tmpChannel != null && tmpChannel != channel_) {
                    try {
                        tmpChannel.close();
                    } catch (IOException ignored) {
                    }
                }
                event_.unlock();
                return null;
            }
        } while (false);
        event_.unlock();
        LogUtil.login("ConnectHolder.connectSrv", "connectSrv success");

        return channel_;
    }

    /**
     * Stores the server's RSA public key in rsa_ for exchangeKey; a non-zero result code leaves
     * rsa_ unchanged and returns false.
     */
    protected boolean getPublicKey() {
        MutableString keyResult = new MutableString();

        int iRet = IMCoreClient.get().getPublicKey(keyResult, CONNECTION_TIMEOUT, false);

        LogUtil.login("ConnectHolder.getPublicKey", "iRet:" + iRet);
        if (iRet != 0) {
            return false;
        }

        rsa_.setKey(keyResult.get());
        LogUtil.login("ConnectHolder.getPublicKey", "getPublicKey success");

        return true;
    }

    /**
     * Uses the host and port last given to setAllotSrv; on a socket or key exchange failure it
     * returns false and leaves both flags as they were.
     */
    public boolean connect() {
        LogUtil.login("ConnectHolder.connect", "allotHost_=" + allotHost_ + " start connect");
        SocketChannel tmpChannel = connectSrv(allotHost_, allotPort_);
        if (tmpChannel == null)
            return false;

        LogUtil.login("ConnectHolder.connect", "channel allotHost_=" + allotHost_ + " success");

        if (exchangeKey() == true) {
            inConnectProcess_ = false;//mark the connect process is over
            reconnectable_ = true;//mark is reconnectable
            return true;
        }

        return false;
    }

    /**
     * Returns channel_ at once if it is set; otherwise it waits once via timeWait(500) and returns
     * whatever is set then, possibly null.
     */
    public SocketChannel getSocket() {
        event_.lock();

        do {
            if (channel_ != null) {
                break;
            }
            event_.timeWait(500);

            if (channel_ != null) {
                break;
            }
        } while (false);

        SocketChannel ret = channel_;
        event_.unlock();
        return ret;
    }

    public AESCypher getAesCypher() {
        AESCypher ret = null;
        event_.lock();
        do {
            if (workKey_ == null || workKey_.length < 16) {
                break;
            }
            ret = aes_;
        } while (false);

        event_.unlock();
        return ret;
    }

    /**
     * Duplicates are found by reference, so registering the same object twice returns false and
     * keeps one entry.
     */
    public boolean addCallback(ShutdownCallback sdc) {
        boolean ret = true;
        event_.lock();
        for (ShutdownCallback cb : callbacks_) {
            if (cb == sdc) {
                ret = false;
                break;
            }
        }
        if (ret) {
            callbacks_.add(sdc);
        }
        event_.unlock();

        return ret;
    }

    public void disableReconnect() {
        reconnectable_ = false;
    }

    /**
     * With CONNECTION_TIMEOUT at 10000, a connected holder idle for no more than 30000 ms returns
     * true unless force is set. Longer idling, force, or no connection leads to a shutdown and a
     * fresh connect, after reconnecting is set to true.
     */
    public boolean reConnect(boolean force, MutableBoolean reconnecting) {
        if (isConnected() && !force) {
            if (System.currentTimeMillis() - lastAct_ <= (long) getConnectTimeout() * 3) {
                return true;
            }

            LogUtil.login("ConnectHolder.reConnect", "force shutdown socket");
            shutdownConnect();
        }

        if (inConnectProcess_) return false;
        reconnecting.set(true);
        shutdownConnect();
        boolean ret = connect();

        inConnectProcess_ = false;
        return ret;
    }

    /**
     * Clears state and collects callbacks only if the given channel is still channel_, so closing
     * a stale channel leaves a newer connection intact; a null argument just calls shutdownConnect
     * and runs no callbacks.
     */
    public void shutdown(SocketChannel channel) {
        ArrayList<ShutdownCallback> tmpCallbacks = null;

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
            }
            event_.lock();
            if (channel_ == channel) {
                connected_ = false;
                workKey_ = null;
                channel_ = null;
                tmpCallbacks = callbacks_;
            }
            event_.unlock();
        } else {
            shutdownConnect();
        }

        if (tmpCallbacks == null) {
            return;
        }

        // Runs after event_ is unlocked and iterates callbacks_ itself rather than a copy.
        for (ShutdownCallback item : tmpCallbacks) {
            item.onShutdown();
        }
    }

    public void updateActTime() {
        event_.lock();
        lastAct_ = System.currentTimeMillis();
        event_.unlock();
    }

    /**
     * With the 10000 ms timeout, 5000 ms idle gives CONN_ALIVE, 15000 or exactly 30000 gives
     * CONN_NEEDCHECK, and 30001 gives CONN_NEEDRECONN; with no channel, only reconnectable_
     * decides the result.
     */
    public int checkConnect() {
        int ret = CONN_ALIVE;
        long scned = getConnectTimeout();
        event_.lock();

        long deltaTm = 0;
        do {
            if (channel_ == null) {
                if (reconnectable_) {
                    ret = CONN_CHECKCONNECT;
                } else {
                    ret = CONN_NONE;
                }
                break;
            }

            deltaTm = System.currentTimeMillis() - lastAct_;
            if (deltaTm < scned) {
                ret = CONN_ALIVE;
                break;
            }

            if (deltaTm > scned * 3) {
                ret = CONN_NEEDRECONN;
                break;
            }

            ret = CONN_NEEDCHECK;
        } while (false);

        event_.unlock();
        return ret;
    }

    /**
     * checkConnect is passed as force, so true always reconnects; returns null if reConnect fails
     * or skips because a connect is in progress.
     */
    public SocketChannel check(boolean checkConnect, MutableBoolean reconnecting) {
        if (!reConnect(checkConnect, reconnecting)) {
            return null;
        }
        return getSocket();
    }

    public String getAllotHost() {
        return allotHost_;
    }

    public static int getConnectTimeout() {
        return CONNECTION_TIMEOUT;
    }
}
