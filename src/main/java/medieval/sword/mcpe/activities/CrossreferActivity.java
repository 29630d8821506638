/*
 * Shows a scrollable list of cross-promotion entries built from a JSON object held in a static
 * field. onCreate reads the "campaings" array and turns each element into a CrossreferModel
 * through parseJSON. It then records each distinct package name in the shared static list and
 * hands the models to a CrossReferAdapter on a vertical RecyclerView. The JSON has to be in the
 * static field before the activity starts; MainActivity puts it there through the one-argument
 * constructor.
 */
package medieval.sword.mcpe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.adapters.CrossReferAdapter;
import medieval.sword.mcpe.model.CrossreferModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossreferActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private List<CrossreferModel> crossreferModels = new ArrayList<>();
    /**
     * Shared across all instances and launches; onCreate appends only names not already present,
     * so each package name appears once.
     */
    public static List<String> packageNames =  new ArrayList<>();

    /**
     * Static, so a value set through the constructor is seen by the instance the system later
     * creates from an Intent; while it is still the initial empty object, getJSONArray throws and
     * the list stays empty.
     */
    public static JSONObject jsonObject = new JSONObject();


    /**
     * Writes the static field rather than per-instance state, so the object built here matters
     * only for setting that field.
     */
    public CrossreferActivity(final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }


    public CrossreferActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossrefer);



        // Any JSONException, such as a missing "campaings" key or a non-object element, is printed
        // and the initially empty list is kept, so the screen shows no rows.
        try {
            JSONArray campaignArray = jsonObject.getJSONArray("campaings");
            crossreferModels = parseJSON(campaignArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        for (CrossreferModel model : crossreferModels){
            if (!packageNames.contains(model.getPackageName())) {
                packageNames.add(model.getPackageName());
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        mRecyclerView = findViewById(R.id.recycler_view_crossrefer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        CrossReferAdapter crossReferAdapter = new CrossReferAdapter(this, crossreferModels);
        mRecyclerView.setAdapter(crossReferAdapter);

    }




    /**
     * Builds one model per array element, in array order; getJSONObject throws if an element is
     * not an object, which aborts the whole parse, while missing fields become empty strings
     * instead of failing.
     */
    public static List<CrossreferModel> parseJSON(JSONArray jsonArray) throws JSONException {
        List<CrossreferModel> crossModelList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject responseObject = jsonArray.getJSONObject(i);
            String iconPath = getElementStringJson(responseObject, "icon");
            String title = getElementStringJson(responseObject, "title");
            String description = getElementStringJson(responseObject, "description");
            String packageName = getElementStringJson(responseObject, "packagename");

            crossModelList.add(new CrossreferModel(iconPath, title, description, packageName));
        }
        return crossModelList;
    }


    /**
     * Returns "" when the tag is absent or not readable as a string, so a campaign without
     * "description" still yields a model.
     */
    private static String getElementStringJson(JSONObject jsonObject, String tag) {
        String result = "";
        try {
            result = jsonObject.getString(tag);
        } catch (JSONException e) {
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the whole asset in one call, sizing the buffer from available(), and decodes it as
     * UTF-8; returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset(String jsonName) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
