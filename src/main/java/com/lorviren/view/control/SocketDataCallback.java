/*
 * Handles raw writes and decoded parcels for one SocketConnection. write pushes bytes to the
 * output stream and turns a failed write on an open connection into status 3000/3001. onData marks
 * the connection connected and handles a 4098 parcel before authentication itself. It resets the
 * heartbeat count on 4370 and passes other parcels to the connection's callback, closing the
 * connection when there is none.
 */
package com.lorviren.view.control;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.utils.Log;

import java.io.IOException;

class SocketDataCallback
  implements SmartHomeCallback
{
  final SocketConnection connection;

  SocketDataCallback(SocketConnection conn)
  {
    this.connection = conn;
  }

  @Override
  public void write(byte[] buffer)
  {
    // Stays -1 unless both write and flush finish; the finally block reads it, so a missing output
    // stream also counts as a failed write.
    int mode = -1;
    try
    {
      if (this.connection.outputStream != null) {
        for (int k = 0; k < buffer.length; k++) {
          Log.d("bufrer_" + k + "==" +
            Integer.toHexString(buffer[k] & 0xFF));
        }
        // A closed connection returns here with mode still -1, and the finally block stays silent
        // because closed is true.
        if (this.connection.closed) {
          return;
        }
        this.connection.outputStream.write(buffer);
        this.connection.outputStream.flush();
        mode = buffer.length;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      // a write that did not go through counts as a socket error unless the connection is already closed
      if (mode < 0)
        if (!this.connection.closed)
          if (this.connection.callback != null)
            this.connection.callback.onStatusChanged(3000, 3001);
          else
            this.connection.close(); 
    }
  }

  @Override
  public void onData(Object data)
  {
    try
    {
      if (!this.connection.closed) {
        BaseParcel parcel = (BaseParcel)data;
        Log.d("===cmd_type==" + parcel.getCmdType() + "===status==" + 
          parcel.getStatus());

        SocketConnection.connected = true;

        // Before authentication a 4098 parcel takes the synchronized branch below; every other
        // parcel, and a 4098 after authentication, goes through the cmd-type chain.
        if ((this.connection.authenticated) || 
          (parcel.getCmdType() != 4098))
          if (parcel.getCmdType() == 4100) {
            this.connection.notifyResult(parcel, 2004);
          } else if (parcel.getCmdType() == 4101) {
            this.connection.notifyResult(parcel, 2005);
          } else if (parcel.getCmdType() == 4370) {
            this.connection.heartbeatCount = 0;
          } else if (this.connection.callback != null) {
            this.connection.callback.onData(data);
          } else {
            this.connection.close();
          }
        else synchronized (SocketConnection.class) {
            byte status = (byte)parcel.getStatus();
            // Status 2 stops the heartbeat and reports 2006. Status 1 reports 2005 and any other
            // status reports 2004, and both of these start the heartbeat.
            if (status == 2) {
              this.connection.heartbeatActive = false;
              this.connection.notifyResult(parcel, 2006);
            } else {
              if (status == 1) {
                SocketConnection.connected = true;
                this.connection.notifyResult(parcel, 2005);
              } else {
                this.connection.notifyResult(parcel, 2004);
              }

              this.connection.startHeartbeat();
              this.connection.heartbeatActive = true;
            }

            if (this.connection.callback != null)
              this.connection.callback.onData(data);
            else
              this.connection.close();
          }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStatusChanged(int status, int reason)
  {
  }
}
