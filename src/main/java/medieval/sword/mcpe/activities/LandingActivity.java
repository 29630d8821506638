package medieval.sword.mcpe.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import medieval.sword.mcpe.R;

/**
 * Opened after paying for all skins on the list's top row: shows the landing page.
 */
public class LandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        setSupportActionBar(findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((WebView) findViewById(R.id.landing_web_view)).loadUrl(getString(R.string.landing_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
