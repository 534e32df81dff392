/*
 * Records the list row the user picked as the activity's selectedIndex, then has the activity
 * refresh its send button so the button reflects the new choice.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import de.alratia.osmlocator.base.activities.ReportErroneousActivity;

public final class ReportItemClickListener implements AdapterView.OnItemClickListener
{

	public final ReportErroneousActivity activity;

	public ReportItemClickListener(final ReportErroneousActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		this.activity.selectedIndex = position;
		this.activity.updateSendButtonState();
	}

}
