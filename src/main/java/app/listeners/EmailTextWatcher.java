/*
 * Re-evaluates the report screen's send button on every text change by calling the activity's
 * updateSendButtonState from onTextChanged. The before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmailTextWatcher implements TextWatcher
{

	public final ReportActivityBase activity;

	public EmailTextWatcher(final ReportActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		this.activity.updateSendButtonState();
	}

	@Override
	public final void afterTextChanged(final Editable s)
	{

	}

}
