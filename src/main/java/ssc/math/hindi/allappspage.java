/*
 * Creates a WebView in code as the activity's only content and loads the address held in the
 * all_apps_url string resource.
 */
package ssc.math.hindi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the maker's page that lists its apps.
 */
public class allappspage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.all_apps_url));
    }
}
