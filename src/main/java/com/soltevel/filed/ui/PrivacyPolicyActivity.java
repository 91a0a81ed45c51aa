/*
 * Displays the privacy policy as a titled screen; the layout must be set before findViewById,
 * which finds nothing until then, and the text view is then filled from a string resource.
 */
package com.soltevel.filed.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevel.filed.R;

/** Shows the privacy policy text. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(R.string.privacy_policy);

        TextView text = findViewById(R.id.privacy_policy_text);
        text.setText(R.string.privacy_policy_content);
    }
}
