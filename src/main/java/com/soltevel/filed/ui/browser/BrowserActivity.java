package com.soltevel.filed.ui.browser;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        webView.getSettings().setJavaScriptEnabled(true);

        address.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                openAddress(address.getText().toString());
                return true;
            }
            return false;
        });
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

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
