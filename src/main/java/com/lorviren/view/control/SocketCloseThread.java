/*
 * Tears down a SocketConnection on its own thread. It stops the heartbeat and drops
 * authentication. Then, holding the SocketConnection class lock, it marks the connection not
 * running and closed, clears the shared connected flag, closes the input stream, output stream and
 * socket in that order, and shuts down the executor.
 */
package com.lorviren.view.control;

import com.lorviren.view.utils.Log;

import java.io.IOException;

class SocketCloseThread extends Thread
{
  final SocketConnection connection;

  SocketCloseThread(SocketConnection connection)
  {
    super();
    this.connection = connection;
  }

  @Override
  public void run()
  {
    this.connection.cancelHeartbeat();
    this.connection.authenticated = false;

    synchronized (SocketConnection.class) {
      this.connection.running = false;
      this.connection.closed = true;
      SocketConnection.connected = false;

      this.connection.heartbeatActive = false;
      // Each close is tried on its own, so a failure on one stream still lets the rest close.
      if (this.connection.inputStream != null) {
        try {
          this.connection.inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (this.connection.outputStream != null) {
        try {
          this.connection.outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (this.connection.socket != null) {
        try {
          this.connection.socket.close();
          Log.d("====socket is closed===========");
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (this.connection.executor != null) {
        this.connection.executor.shutdownNow();
        this.connection.executor = null;
      }
    }
  }
}
