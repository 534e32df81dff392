/*
 * Button listener that cancels its dialog on click; the stateless shared INSTANCE lets callers
 * reuse one listener.
 */
package app.db.update;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
    public static final CancelOnClickListener INSTANCE = new CancelOnClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
