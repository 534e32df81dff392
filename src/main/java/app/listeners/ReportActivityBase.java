/*
 * Base for report screens that enables the send menu item only while the email field holds a valid
 * address. onCreateOptionsMenu stores the item and sets its first state, and EmailTextWatcher
 * calls updateSendButtonState again on each text change. Tapping the item calls the subclass's
 * sendReport.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.report.ReportFormContract;

import com.google.android.material.textfield.TextInputEditText;

import de.alratia.bakerylocator.R;

public abstract class ReportActivityBase extends AppCompatActivity
											implements ReportFormContract
{

	public MenuItem sendReportItem;

	public ReportActivityBase()
	{
		super();
	}

	public final void updateSendButtonState()
	{
		// The item is null until onCreateOptionsMenu has run, and text can change before that.
		if (this.sendReportItem != null)
		{
			this.sendReportItem.setEnabled(this.isEmailValid());
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_activity_report, menu);
		this.sendReportItem = menu.findItem(R.id.send_report);
		updateSendButtonState();
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();

		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		if (id == R.id.send_report)
		{
			sendReport();
			return true;
		}
		// Returning false leaves any other item to default handling.
		return false;
	}

	/**
	 * The email text field must contain a valid email string
	 * @return whether the email can be sent or not
	 */
	public boolean isEmailValid()
	{
		// The subclass layout must contain a view with id emailTextField, or the lookup gives null
		// and getText fails. Empty text, or text the platform email pattern rejects such as one
		// without '@', gives false.
		final TextInputEditText emailTextField = findViewById(
				 R.id.emailTextField);
		String email = "";
		if (emailTextField.getText() != null)
		{
			email = emailTextField.getText().toString();
		}

		return !(TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches());
	}

	public abstract void sendReport();
}
