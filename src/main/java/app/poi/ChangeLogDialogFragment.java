/*
 * Shows a change log in a preference dialog: the dialog's content is the view ChangeLog builds,
 * and closing the dialog does nothing.
 */
package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

import changelog.ChangeLog;

public class ChangeLogDialogFragment extends androidx.preference.PreferenceDialogFragmentCompat {

    @NonNull
    @Override
    public final View onCreateDialogView(@NonNull android.content.Context context) {

        final ChangeLog changeLog = new ChangeLog(getContext());

        return changeLog.buildView();
    }

    @Override
    public final void onDialogClosed(boolean which) {

    }
}
