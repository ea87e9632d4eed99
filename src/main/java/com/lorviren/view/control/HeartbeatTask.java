/*
 * Each run counts one heartbeat against the connection. It then either sends another heartbeat
 * packet or, once the count passes four, stops the heartbeat, closes the socket and reports status
 * 5000/5000. SocketDataCallback resets the count to zero when a 4370 parcel arrives.
 */
package com.lorviren.view.control;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask
{
  final SocketConnection connection;

  HeartbeatTask(SocketConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public void run()
  {
    this.connection.heartbeatCount++;
    System.out.println("=====receive_hearbeat_flag====0000==" + 
      this.connection.heartbeatCount);

    // more than four unanswered heartbeats: drop the connection
    if (this.connection.heartbeatCount > 4) {
      this.connection.cancelHeartbeat();
      this.connection.close();
      if (this.connection.callback != null)
        this.connection.callback.onStatusChanged(5000, 5000);
    }
    else
    {
      this.connection.sendPacket('\u1111', new byte[0]);
    }
  }
}
