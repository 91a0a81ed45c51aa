package com.soltevel.filed.ui.browser;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevel.filed.R;

/** A plain browser: an address field and a WebView that opens what is typed. */
public class BrowserActivity extends AppCompatActivity {
    private EditText address;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        address = findViewById(R.id.address_input);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.go_button).setOnClickListener(v -> openAddress(address.getText().toString()));

        // A link handed over by another app through the VIEW intent
        Uri data = getIntent().getData();
        if (data != null) openAddress(data.toString());
    }

    private void openAddress(String text) {
        String url = text.trim();
        if (url.isEmpty()) return;
        if (!url.contains("://")) url = "http://" + url;
        address.setText(url);
        webView.loadUrl(url);
    }
}
