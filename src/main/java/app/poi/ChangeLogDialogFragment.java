package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

import changelog.ChangeLog;

public class ChangeLogDialogFragment extends androidx.preference.a_2 {

    @NonNull
    @Override
    public final View r() {

        // A new ChangeLog is built each time the view is requested.
        final ChangeLog changeLog = new ChangeLog(getContext());

        return changeLog.buildView();
    }

    @Override
    public final void s(boolean which) {

    }
}
