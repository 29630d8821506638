/*
 * Shows a full-screen splash while it loads localized app data from the bundled json.json asset,
 * then passes that data to MainActivity. onCreate parses the app name and the page list on the UI
 * thread. It then starts a background thread that waits up to _splashTime milliseconds, and a
 * touch ends that wait early. The thread's finally block always starts MainActivity and finishes
 * the splash.
 */
package medieval.sword.mcpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.model.PagesModel;
import medieval.sword.mcpe.utils.Constants;
import medieval.sword.mcpe.utils.JsonParserSkinModel;
import medieval.sword.mcpe.utils.SharedPreferencesFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Written on the UI thread by onTouchEvent and read by the splash thread, hence volatile;
     * false ends the wait at the next 100 ms check.
     */
    protected volatile boolean _isActive = true;
    protected int _splashTime = 3000;
    final String TAG = "SplashActivity";
    private List<PagesModel> modelsLists = new ArrayList<>();
    private String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferencesFile.initSharedReferences(SplashActivity.this);
        // Window features must be requested before setContentView, so these steps run ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        String locale = Locale.getDefault().getLanguage();
        String TAG_APP_NAME ;
        // Any language other than Russian, Spanish or Portuguese falls back to the English name
        // key.
        switch (locale) {
            case "ru":
                TAG_APP_NAME = "nameRu";
                break;
            case "es":
                TAG_APP_NAME = "nameEs";
                break;
            case "pt":
                TAG_APP_NAME = "namePt";
                break;
            default:
                TAG_APP_NAME = "nameEn";
                break;
        }

        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset("json.json"));
            appName = obj.getString(TAG_APP_NAME);
            JSONArray array = obj.getJSONArray("pages");
            for (int i = 0; i < array.length(); i++) {
                // Each page gets its array index times 15 as the second argument, e.g. the third
                // page (i = 2) receives 30.
                modelsLists.add(JsonParserSkinModel.parseJSON(array.getJSONObject(i), i*15, locale));
            }
        } catch (JSONException e1) {
            // On a parse error the pages parsed so far are kept and appName may stay null; the
            // splash still moves on to MainActivity.
            e1.printStackTrace();
        }

        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (_isActive && (_splashTime > waited)) {
                        sleep(100);
                        if (_isActive) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    Log.d(TAG, e.getMessage());
                } finally {
                    // Runs after a timeout, an early touch or an interruption alike; the pages go
                    // out as a fresh ArrayList copy.
                    Intent mainActivity = new Intent(SplashActivity.this,
                            MainActivity.class);
                    mainActivity.putExtra(Constants.PAGES_LIST, new ArrayList<>(modelsLists));
                    mainActivity.putExtra(Constants.APP_NAME, appName);
                    startActivity(mainActivity);
                    finish();
                }
            }
        };
        splashTread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-down ends the splash; returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _isActive = false;
        }
        return true;
    }

    //load a JSON file from the assets folder
    public String loadJSONFromAsset(String jsonFile) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonFile);
            // available() is taken as the whole asset size and read in a single call; on
            // IOException the method returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
