/*
 * Singleton that owns the socket login: it stores port, token and mode, builds a SocketConnection
 * wired to its SocketStatusListener, and runs two timers, a 40-second login timeout and a one-shot
 * reconnect timer whose delay grows with reconnectCount. Results come back through
 * SocketStatusListener, which posts messages to this manager's handler. handleMessage then routes
 * them to listeners registered by key or broadcasts them as intents. After release clears the
 * singleton, isUnavailable is true and the timer tasks stop acting.
 */
package com.lorviren.view.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.router.BaseMessage;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.RouterManager;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.custom.CustomDialog;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SocketManager
{
  /**
   * Created by init; RouterCommandThread holds it while it prepares and sends the shared router
   * message, and returns at once while it is null.
   */
  Object sendLock;
  private int port;
  private String token;
  private int mode;
  private SocketConnection connection;
  public static volatile int previousStatus;
  public static volatile int currentStatus;
  static Object listLock = new Object();
  private static SocketManager instance;
  /**
   * Insertion-ordered, so the status listener can find the most recently added key. listLock
   * guards put, remove, clear and the status listener's walks over the keys.
   */
  public static LinkedHashMap<String, ConnectionListener> statusListeners = 
    new LinkedHashMap();
  /**
   * Null after release; timer tasks and listener callbacks treat that as the manager being shut
   * down.
   */
  Handler handler;
  final int smartHomeResponseWhat = 272;
  final int routerStatusWhat = 273;
  final int smsWhat = 274;
  final int listenerStatusWhat = 275;
  RouterManager router;
  private Timer timeoutTimer;
  private TimerTask timeoutTask;
  private Timer heartbeatTimer;
  private TimerTask heartbeatTask;
  /**
   * Incremented on a login timeout (2000/2003) and on status 1000/1002, reset to zero on other
   * outcomes; startHeartbeat uses it to stretch the reconnect delay.
   */
  int reconnectCount;
  /**
   * When false, status changes no longer schedule a reconnect, and RetryLoginTask and
   * onNetworkChanged skip connecting.
   */
  boolean autoReconnect = true;
  private final int sendMessageWhat = 1000;
  private final int loginTimeoutMs = 40000;

  SmartHomeCallback smartHomeListener = new SocketStatusListener(
    SocketManager.this);

  public void cancelTimeoutTimer()
  {
    if (this.timeoutTask != null) {
      this.timeoutTask.cancel();
      this.timeoutTask = null;
    }
    if (this.timeoutTimer != null) {
      this.timeoutTimer.cancel();
      this.timeoutTimer = null;
    }
  }

  /**
   * Cancels any earlier timeout first, so at most one LoginTimeoutTask is pending; it fires 40000
   * ms later unless a status change cancels it.
   */
  public void startTimeoutTimer() {
    cancelTimeoutTimer();
    this.timeoutTimer = new Timer();
    this.timeoutTask = new LoginTimeoutTask(SocketManager.this);
    this.timeoutTimer.schedule(this.timeoutTask, 40000L);
  }

  public static SocketManager getInstance()
  {
    synchronized (SocketManager.class) {
      if (instance == null) {
        instance = new SocketManager();
      }
    }
    return instance;
  }

  private SocketManager()
  {
    init();
  }

  /**
   * The handler takes the calling thread's Looper, so init must run on a thread that has one.
   */
  public void init()
  {
    this.sendLock = new Object();
    this.handler = new SocketManagerHandler(SocketManager.this);
    this.router = RouterManager.getInstance();
  }

  /**
   * Logs in with the fixed mode 6754.
   */
  public void login(int port, String token)
  {
    connect(port, token, 6754);
  }

  public void connect(int port, String token, int mode) {
    this.port = port;
    this.token = token;
    this.mode = mode;
    connectSocket();
  }

  /**
   * Does nothing while token is empty. Otherwise it stops the reconnect timer and closes the old
   * connection. It opens a new SocketConnection only when the network is up; with the network down
   * it just prints a message and schedules no retry.
   */
  public void connectSocket()
  {
    if (!TextUtils.isEmpty(this.token)) {
      cancelHeartbeat();
      closeSocket();
      if (ZZGXApplication.getAppContext() != null) {
        if (!NetUtils.isNetworkAvailable(ZZGXApplication.getAppContext())) {
          System.out.println("登录失败，因为网络已经断开");
        } else {
          this.connection = new SocketConnection(this.smartHomeListener);
          // armed before connecting: a quick answer cancels it from the socket's thread
          startTimeoutTimer();
          this.connection.connect(this.port, this.token, this.mode);
        }
      }
    }
  }

  /**
   * Sends on the current connection. If there is none, a connect is started instead (a fresh
   * manager logs in with the current user) and this parcel is not sent.
   */
  public static void dispatchParcel(BaseParcel parcel)
  {
    if (instance == null) {
      getInstance();
      instance.login(UserInfo.userId, UserInfo.loginPassword);
    }
    else if (instance.connection != null) {
      instance.connection.sendParcel(parcel);
    } else
      instance.connectSocket();
  }

  /**
   * Stops both timers, closes and drops the connection, then clears instance and handler so
   * isUnavailable turns true for any task or callback still running; registered listeners are
   * removed under listLock.
   */
  public void release()
  {
    cancelTimeoutTimer();
    cancelHeartbeat();
    if (this.connection != null) {
      this.connection.close();
      this.connection = null;
    }
    instance = null;
    this.handler = null;
    if (statusListeners != null) {
      synchronized (listLock) {
        statusListeners.clear();
      }
    }
    if (this.router != null)
      this.router = null;
  }

  public boolean isUnavailable()
  {
    return (this.handler == null) || (instance == null);
  }

  public void setAutoReconnect(boolean reconnect) {
    this.autoReconnect = reconnect;
  }

  /**
   * Stores the values only for a positive port and a non-empty token; it does not reconnect, so
   * they take effect on the next connectSocket.
   */
  public void updateToken(int port, String token) {
    if ((port > 0) && (!TextUtils.isEmpty(token))) {
      this.port = port;
      this.token = token;
    }
  }

  public static void addStatusListener(String key, ConnectionListener listener) {
    synchronized (listLock) {
      statusListeners.put(key, listener);
    }
  }

  public static void removeStatusListener(String key) {
    synchronized (listLock) {
      statusListeners.remove(key);
    }
  }

  public void sendCommandAsync(byte cmd_type, byte cmd_full, byte status) {
    RouterCommandThread commandThread = new RouterCommandThread(this, cmd_type, 
      cmd_full, status);
    commandThread.start();
  }

  public void sendSystemMessage(BaseMessage msg) {
    synchronized (SocketManager.this) {
      CustomDialog.DialogState.showing = false;

      Intent intent = new Intent();
      intent.setAction("com.lorviren.view.action_system_message");
      System.out.println("==(BaseMessage)msg.obj=" + msg);
      intent.putExtra("system_message", msg);
      if (this.router != null) {
        ZZGXApplication.getAppContext().sendBroadcast(intent);
      }
    }
  }

  /**
   * Runs on the handler's thread. -1000 broadcasts a router response parcel, 1000 starts an async
   * router command from arg1, arg2 and a Byte obj, 272 delivers a parcel to the listener named by
   * the bundle key, and 275 passes status and reason to the listener in obj. Exceptions are only
   * printed.
   */
  public void handleMessage(Message msg) {
    try {
      switch (msg.what) {
      case -1000:
        Intent intent = new Intent();
        intent.setAction("com.lorviren.view.action_router_response");
        intent.putExtra("router_response_parcel", 
          (BaseParcel)msg.obj);
        ZZGXApplication.getAppContext().sendBroadcast(intent);
        break;
      case 1000:
        sendCommandAsync((byte)msg.arg1, (byte)msg.arg2, 
          ((Byte)msg.obj).byteValue());
        break;
      case 272:
        System.out
          .println("SocketManager sendRouterStatus() RESPONSE_SMARTHOME msg.obj=" + 
          msg.obj);
        if (msg.obj != null) {
          Bundle bundle = msg.getData();
          System.out
            .println("SocketManager sendRouterStatus() RESPONSE_SMARTHOME bundle=" + 
            bundle);
          if (bundle != null) {
            String key = bundle.getString("key");
            System.out
              .println("SocketManager sendRouterStatus() RESPONSE_SMARTHOME key=" + 
              key);

            // A listener removed after the message was posted is missed: get returns null and
            // nothing is delivered.
            if ((key == null) || (Utils.getSize(statusListeners) < 1)) break;
            ConnectionListener listener = statusListeners
              .get(key);
            if (listener != null) {
              listener.onParcel((BaseParcel)msg.obj);
            }
          }
        }

        break;
      case 275:
        if (msg.obj != null)
          ((ConnectionListener)msg.obj).onNetStatus(msg.arg1, 
            msg.arg2);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void cancelHeartbeat() {
    if (this.heartbeatTask != null) {
      this.heartbeatTask.cancel();
      this.heartbeatTask = null;
    }
    if (this.heartbeatTimer != null) {
      this.heartbeatTimer.cancel();
      this.heartbeatTimer = null;
    }
  }

  /**
   * Replaces any pending RetryLoginTask with a new one on a new timer; for example, with
   * reconnectCount 3 the delay is 1000 + 2000 * 3 = 7000 ms.
   */
  public void startHeartbeat() {
    cancelHeartbeat();
    this.heartbeatTimer = new Timer();
    this.heartbeatTask = new RetryLoginTask(SocketManager.this);

    // the delay grows by two seconds with every reconnect attempt
    long heartbeatDelay = 1000 + 2000 * this.reconnectCount;

    this.heartbeatTimer.schedule(this.heartbeatTask, heartbeatDelay);
  }

  public void startHeartbeatIfEnabled() {
    if (this.autoReconnect)
      startHeartbeat();
  }

  public void closeSocket()
  {
    if (this.connection != null)
      this.connection.close();
  }

  /**
   * True while the router login through the controller stands (currentStatus 2).
   */
  public static boolean isConnected()
  {
    return currentStatus == 2;
  }

  /**
   * Example: from status 2, setStatus(3) leaves previousStatus 2 and currentStatus 3; from status
   * 3, setStatus(2) leaves previousStatus unchanged.
   */
  public static void setStatus(int status) {
    if (currentStatus == 2)
      previousStatus = 2;
    currentStatus = status;
  }

  /**
   * Removes any message 1000 still queued before posting the new one, so a burst of calls before
   * the handler runs sends only the last command.
   */
  public synchronized void sendCommand(byte cmd_type, byte cmd_full, byte status) {
    this.handler.removeMessages(1000);
    Message message = this.handler.obtainMessage();
    message.what = 1000;
    message.arg1 = cmd_type;
    message.arg2 = cmd_full;
    message.obj = Byte.valueOf(status);

    this.handler.sendMessage(message);
  }

  /**
   * Network up: clear both timers and reconnect at once if auto-reconnect is on. Network down:
   * clear both timers and close the socket without scheduling a retry.
   */
  public void onNetworkChanged(boolean connected) {
    if (connected) {
      Log.d("=SocketManager==网络名称======状态===可用");
      cancelHeartbeat();
      cancelTimeoutTimer();
      if (this.autoReconnect)
        connectSocket();
    }
    else {
      Log.d("===网络名称=======状态===不可用");
      cancelHeartbeat();
      cancelTimeoutTimer();
      closeSocket();
    }
  }
}
