/*
 * Activity that shows the notification_alert layout with a title and message taken from the
 * "title" and "message" string extras of its starting Intent, and closes when OK is clicked.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class AlertDialogNotification extends AppCompatActivity {

    TextView txvTitle, txvMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_alert);

        txvTitle = findViewById(R.id.txvTitle);
        txvMessage = findViewById(R.id.txvMessage);

        String title = getIntent().getStringExtra("title");
        // A missing extra leaves whatever text the layout already sets.
        if(title != null) {
            txvTitle.setText(title);
        }

        String message = getIntent().getStringExtra("message");
        if(message != null) {
            txvMessage.setText(message);
        }
    }

    /**
     * Finishing the activity is the only thing OK does; it returns no result.
     */
    public void onClickOk(View v) {
        this.finish();
    }
}
