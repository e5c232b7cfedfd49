/*
 * Forwards one broadcast to its owner by calling onAction when the intent's action matches a
 * decoded constant.
 */
package defaultpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final ReceiverCallback owner;

    ActionReceiver(ReceiverCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant makes a null action simply fail the match.
        if (StringDecoder.decode("KiMXEC0SEygVOScsPkBVO3p6fxkLBDtdKiMSTgN/RisQDjFO").equals(intent.getAction())) {
            owner.onAction();
        }
    }
}
