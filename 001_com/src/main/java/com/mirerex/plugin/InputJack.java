/*
 * Base for input jacks. Each received message is stored as the last message and, if the jack is
 * kickable, kicks its owning module. detectRecursion lets subclasses refuse connections that would
 * form a loop of kicks.
 */
package com.mirerex.plugin;

import java.util.Iterator;

public abstract class InputJack
  extends
    Jack {
  private boolean kickable;
  private PatchMessage lastMessage;

  public InputJack(MirerexModule module, String name, String help) {
    super(module, name, help);
  }

  public void passMessage(PatchMessage msg) {
    lastMessage = msg;
    kick();
  }

  public void kick() {
    if (isKickable()) {
      getModule().kick();
    }
  }

  public void setKickable(boolean kickable) {
    this.kickable = kickable;
  }

  public boolean isKickable() {
    return kickable;
  }

  public boolean isOutput() {
    return false;
  }

  /**
   * Depth-first walk: from each synchronous output of this module, each connected input asks the
   * same question of its own module. The walk stops at non-kickable inputs, which start no kick,
   * and returns true once it reaches other.
   */
  public boolean detectRecursion(OutputJack other) {
    if (!isKickable()) {
      return false;
    } else {
      Jack[] jacks = getModule().getJacks();
      for (Jack jack : jacks) {
        if (jack instanceof OutputJack) {
          OutputJack outJack = (OutputJack) jack;
          if (!outJack.isAsynchronous()) {
            if (jack == other) {
              return true;
            }

            Iterator<Jack> connected = jack.getConnected();
            while (connected.hasNext()) {
              Jack connectedInput = connected.next();
              if (((InputJack) connectedInput).detectRecursion(other)) {
                return true;
              }
            }
          }
        }
      }

      return false;
    }
  }

  public PatchMessage getLastMessage() {
    return lastMessage;
  }


  /**
   * Shows ? until a message has arrived.
   */
  public String getValueText() {
    return lastMessage == null ? "?" : lastMessage.getText();
  }

}
