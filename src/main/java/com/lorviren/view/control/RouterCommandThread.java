/*
 * Builds and sends one router command off the caller's thread. Under the manager's sendLock it
 * fills the shared router message from the three command bytes and, if that message has a
 * destination address, hands it to sendSystemMessage for broadcast.
 */
package com.lorviren.view.control;

import com.lorviren.view.utils.InputeValidate;

class RouterCommandThread extends Thread
{
  final SocketManager manager;
  private final byte commandType;
  private final byte subCommand;
  private final byte value;

  RouterCommandThread(SocketManager manager, byte commandType, byte subCommand, byte value)
  {
    this.manager = manager;
    this.commandType = commandType;
    this.subCommand = subCommand;
    this.value = value;
  }

  @Override
  public void run()
  {
    if (this.manager.sendLock == null) {
      return;
    }
    // Holding sendLock keeps two command threads from preparing the shared router message at the
    // same time.
    synchronized (this.manager.sendLock) {
      if (this.manager.router == null) {
        return;
      }
      this.manager.router.prepareMessage(this.commandType, this.subCommand, this.value);
      if (InputeValidate.isEmpty(this.manager.router.message.getDstAddress())) {
        return;
      }
      if (this.manager.router != null)
        this.manager.sendSystemMessage(this.manager.router.message);
    }
  }
}
