package changelog;

import android.app.Dialog;
import android.content.DialogInterface;

/** OK in the changelog dialog: the changelog of this version has been seen. */
public final class ChangelogDismissListener implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state, so one shared instance serves every dialog.
     */
    public static final ChangelogDismissListener INSTANCE = new ChangelogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's context is enough here, so no activity reference is kept.
        ChangeLog.markShown(((Dialog) dialog).getContext());
    }
}
