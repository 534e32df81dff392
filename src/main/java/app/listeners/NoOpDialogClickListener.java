/*
 * Dialog click listener that ignores every click. It holds no state, so one shared INSTANCE
 * suffices.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogClickListener INSTANCE =
            new NoOpDialogClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }

}
