/*
 * Turns parcels and status changes from the SocketConnection into SocketManager actions and
 * handler messages. onData passes 4098 payloads to the application and returns, applies login
 * replies (cmd 2), then posts one message 272 per registered key. onStatusChanged adjusts the
 * login timeout, reconnect timer and reconnectCount by status and reason, then posts message 275
 * to the most recently added listener. Both do nothing once the manager is released.
 */
package com.lorviren.view.control;

import android.os.Bundle;
import android.os.Message;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.LoginParcel;
import com.lorviren.view.control.smarthome.FristConnectServerParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.Iterator;

class SocketStatusListener
  implements SmartHomeCallback
{
  final SocketManager manager;

  SocketStatusListener(SocketManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void write(byte[] buffer)
  {
  }

  @Override
  public void onData(Object data)
  {
    if (this.manager.isUnavailable()) {
      return;
    }
    try
    {
      BaseParcel parcel = (BaseParcel)data;
      Log.d("==SocketManager===onDataFromSocket====cmd_type===" + 
        Integer.toHexString(parcel.getCmdType() & 0xFFFF) + "===status==" + 
        parcel.getStatus());

      if (parcel != null) {
        if (parcel.getCmdType() == 4098) {
          FristConnectServerParcel fcsp = (FristConnectServerParcel)parcel;
          ZZGXApplication.handleFirstConnect(fcsp.getPayload());
          return;
        }
        // A result of 0 sets status 2 and queues router command 4/1/0; any other result sets
        // status 3 and queues 5/2 with the parcel's resultCode. currentStatus is written directly,
        // so previousStatus does not change.
        if (parcel.getCmdType() == 2) {
          LoginParcel loginParcel = (LoginParcel)parcel;
          if (loginParcel.resultCode == 0) {
            SocketManager.currentStatus = 2;

            this.manager.sendCommand((byte)4, (byte)1, (byte)0);
          } else {
            SocketManager.currentStatus = 3;

            this.manager.sendCommand((byte)5, (byte)2, (byte)parcel.resultCode);
          }
        }
        else
        {
          parcel.getCmdType();
        }
      }

      Log.d("========SockeManager====onDataFromSocket=mHandler=" + 
        this.manager.handler);
      if (this.manager.handler == null) {
        return;
      }
      int size = Utils.getSize(SocketManager.statusListeners);
      Log.d("========SockeManager====onDataFromSocket=mStatusListener.size=" + size);
      if (size < 1) {
        return;
      }
      // Walks the keys under listLock so a concurrent add or remove cannot break the iteration;
      // handleMessage looks up each key's listener again when the message runs.
      synchronized (SocketManager.listLock) {
      Iterator<String> it = SocketManager.statusListeners.keySet().iterator();
      while (it.hasNext())
      {
        if (this.manager.handler != null) {
          Message msg = this.manager.handler.obtainMessage();
          msg.obj = data;
          msg.what = 272;
          Bundle bundle = new Bundle();
          String key = it.next();
          Log.d("========SockeManager====onDataFromSocket=key=" + key);
          bundle.putString("key", key);
          msg.setData(bundle);
          this.manager.handler.sendMessage(msg); } else {
          return;
        }
      }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStatusChanged(int status, int reason)
  {
    if (this.manager.isUnavailable()) {
      return;
    }
    try
    {
      switch (status) {
      // HeartbeatTask reports 5000 after more than four missed heartbeats: drop the login timeout
      // and schedule a reconnect.
      case 5000:
        this.manager.cancelTimeoutTimer();
        this.manager.startHeartbeatIfEnabled();
        break;
      case 2000:
        // 2003 comes from LoginTimeoutTask: close the socket, schedule a reconnect and count the
        // attempt, so the next delay is two seconds longer.
        if (reason == 2003) {
          this.manager.closeSocket();
          this.manager.cancelTimeoutTimer();
          this.manager.startHeartbeatIfEnabled();
          this.manager.reconnectCount++;
        } else if (reason == 2006) {
          this.manager.closeSocket();
          this.manager.cancelTimeoutTimer();
          this.manager.cancelHeartbeat();
          this.manager.reconnectCount = 0;
        } else if (reason != 2000) {
          this.manager.cancelTimeoutTimer();
          this.manager.cancelHeartbeat();
          this.manager.reconnectCount = 0;
        }
        break;
      // SocketDataCallback.write reports 3000/3001 when a write fails; it and 4000/4001 close the
      // socket, schedule a reconnect and return before any listener is told.
      case 3000:
        if (reason == 3001) {
          this.manager.closeSocket();
          this.manager.startHeartbeatIfEnabled();
          return;
        }
        break;
      case 4000:
        if (reason == 4001) {
          this.manager.closeSocket();
          this.manager.startHeartbeatIfEnabled();
          return;
        }
        break;
      // 1000/1002 is handled like a login timeout; any other reason with 1000 stops the reconnect
      // timer and resets the counter but leaves the login timeout armed.
      case 1000:
        if (reason == 1002) {
          this.manager.closeSocket();
          this.manager.cancelTimeoutTimer();
          this.manager.startHeartbeatIfEnabled();
          this.manager.reconnectCount++;
        } else {
          this.manager.cancelHeartbeat();
          this.manager.reconnectCount = 0;
        }
      }

      int size = Utils.getSize(SocketManager.statusListeners);
      System.out.println("=on_socket_status_change==mStatusListener.size==" + 
        size);
      if (size <= 0)
      {
        return;
      }
      // only the most recently added listener is told about the change
      synchronized (SocketManager.listLock) {
      Iterator<String> it = SocketManager.statusListeners.keySet().iterator();
      int i = 0;
      while (it.hasNext()) {
        String key = it.next();
        // Example: with keys a, b, c in insertion order, only c (index 2 = size - 1) gets message
        // 275 with its listener, status and reason.
        if (i == SocketManager.statusListeners.size() - 1) {
          if (this.manager.handler != null) {
            System.out.println("on_socket_status_change listener key=" + 
              key);
            Message msg = this.manager.handler.obtainMessage();
            msg.obj = SocketManager.statusListeners.get(key);
            msg.what = 275;
            msg.arg1 = status;
            msg.arg2 = reason;
            this.manager.handler.sendMessage(msg);
          }
          return;
        }
        i++;
      }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
