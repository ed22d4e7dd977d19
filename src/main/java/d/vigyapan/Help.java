package d.vigyapan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Composes an email to the address typed in To and hands it to an email app through a chooser.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		final EditText to = findViewById(R.id.editTextTo);
		final EditText subject = findViewById(R.id.editTextSubject);
		final EditText message = findViewById(R.id.editTextMessage);
		findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { to.getText().toString() });
				email.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
				email.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an email client"));
			}
		});
	}
}
