/*
 * Runs one deferred action against a ChatScreen when its timer fires. A stop action stops the
 * screen, then shows an alert if SessionState.connected is false or the main view if it is true.
 * An update action calls update, and the idle action does nothing.
 */
package com.quavovia.Roshan;

import java.util.TimerTask;

final public class ActionTask extends TimerTask
{
    final static byte TYPE_IDLE = 1;
    final static byte TYPE_UPDATE = 2;
    final static byte TYPE_STOP = 3;

    private ChatScreen screen;
    private int actionType;

    public ActionTask(ChatScreen screen, int nActionType)
    {
        this.screen = screen;
        this.actionType = nActionType;
    }

    public final void run()
    {
        if (this.screen != null)
        {
            if (this.actionType == ActionTask.TYPE_STOP)
            {
                this.screen.stop();
                if (!SessionState.connected)
                {
                    this.screen.owner.showAlert(StringTable.get(274));
                }
                else
                {
                    this.screen.owner.showMain();
                }
            }
            else if (this.actionType == ActionTask.TYPE_UPDATE)
            {
                this.screen.update();
            }
            else if (this.actionType == ActionTask.TYPE_IDLE)
            {
            }
        }
        // Clearing the reference makes any later run of this task do nothing.
        this.screen = null;
    }
}
