/*
 * Multi-choice dialog listener that ignores every toggle. An AlertDialog still records the checked
 * state in the checked-items array given to its builder.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpMultiChoiceListener
        implements DialogInterface.OnMultiChoiceClickListener {

    public static final NoOpMultiChoiceListener INSTANCE =
            new NoOpMultiChoiceListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which,
            final boolean isChecked) {
    }

}
