/*
 * Forwards each non-empty string result to a StringHandler with false as the second argument, and
 * ignores anything the handler throws.
 */
package defaultpackage;

import android.text.TextUtils;

class ForwardingStringCallback implements Callbacks.Callback<String> {
    final StringHandler delegate;

    ForwardingStringCallback(StringHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(String arg) {
        if (!TextUtils.isEmpty(arg)) {
            try {
                delegate.handle(arg, false);
            } catch (Throwable ignored) {
            }
        }
    }
}
