/*
 * Home screen: it requests runtime permissions, prepares interstitial ads, shows a grid of
 * promoted apps fetched as JSON, and routes its buttons to other screens. onCreate builds the
 * AdRequestHandler_Fb and calls requestIntrestial_handler before any button can call
 * showInterstitial, so the display runnable exists by the first tap. Permissions from
 * listPermission are requested only when they are missing and not flagged false in the
 * request_permissions preferences. fetchData fills appList from the response's "api" array and
 * attaches a CustomListAdapter to the grid. Back leads to Back_Screen_Activity instead of leaving
 * the app directly.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private SharedPreferences pre_permissions;
    JSONArray apps;
    ArrayList<DataParser> appList;
    DataParser data;
    CustomListAdapter appAdapter;
    AdRequestHandler_Fb adhandler_fb;
    TextView app_name;
    GridView gridView;
    LinearLayoutManager linearLayoutManager;
    ImageView button_mycreation, button_RateUs, button_Start, setting;
    String image = "image", name = "name", path = "path";
    private LinearLayout adView;
    ArrayList<Uri> image_uris = new ArrayList<>();
    boolean exit = false;
    public static final int REQUEST_CODE = 15;
    public static final int BACK_FROM_ALBUMACTIVITY = 99;
    Context context;

    public static final int MULTIPLE_PERMISSIONS = 10;
    private ArrayList<String> permissionsToRequest;
    /**
     * Permissions checked on Android M and later, in this order; the order carries through to the
     * request dialog.
     */
    private String[] listPermission =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};

    int i;

    public MainActivity()
    {
    }

    private boolean overlaysPermission;

    @Override
    public void onBackPressed() {
        // Back opens the exit screen and finishes this one, so the exit screen decides whether to
        // return here.
        Intent i = new Intent(this, Back_Screen_Activity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main1);
        this.context = getApplicationContext();
        // The application context supplies resources, while the activity itself is used to build
        // the ad objects.
        adhandler_fb = new AdRequestHandler_Fb(context, this);
        // Creates the display runnable and starts the Facebook load; showInterstitial depends on
        // this having run.
        adhandler_fb.requestIntrestial_handler(context);
        // Per-permission flags; shouldWeAsk treats an absent key as true.
        pre_permissions = getSharedPreferences("request_permissions", MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For example, if only the two storage permissions are granted and no flags are
            // stored, the other five are returned and requested.
            permissionsToRequest = findUnAskedPermissions(new ArrayList<String>(Arrays.asList(listPermission)));

            // The dialog is skipped entirely when nothing is left to ask; otherwise the request
            // uses code 200.
            if (permissionsToRequest.size() > 0){
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 200);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Overlay drawing is only read into overlaysPermission here, not requested; below M it
            // is treated as granted.
            overlaysPermission = Settings.canDrawOverlays(getApplicationContext());
        } else{
            overlaysPermission = true;
        }

        appList = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        fetchData();

        ImageView moreApps = findViewById(R.id.moreApps);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market scheme first; if no app handles it,
                    // ActivityNotFoundException falls through to the web page for the same
                    // package.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });

        button_Start = findViewById(R.id.button_Start);
        button_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInterstitial only posts the display to the main loop, and startActivity
                // follows without waiting for the ad.
                adhandler_fb.showInterstitial();

                Intent i = new Intent(MainActivity.this, VideoSelection.class);
                startActivity(i);
            }
        });
        button_mycreation = findViewById(R.id.button_mycreation);
        button_mycreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler_fb.showInterstitial();
                Intent i = new Intent(MainActivity.this, MainHome.class);
                startActivity(i);
            }
        });

        button_RateUs = findViewById(R.id.moreApps);
        setting = findViewById(R.id.setting);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler_fb.showInterstitial();
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i);
            }

        });
    }

    /**
     * Keeps each wanted permission that is not granted and whose preference flag still allows
     * asking, in input order. An empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                if(shouldWeAsk(perm)){
                    result.add(perm);
                }
            }
        }
        return result;
    }

    /**
     * Defaults to true, so a permission is asked unless a false flag was stored under its name.
     */
    private boolean shouldWeAsk(String permission) {
        return (pre_permissions.getBoolean(permission, true));
    }

    /**
     * Called only inside the SDK_INT >= M branch, since Activity.checkSelfPermission needs API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    public void fetchData() {

        // Same request and parsing as the exit screen, against the first-page list; the grid fills
        // only when the response arrives.
        AndroidNetworking.post("http://apps.example/app/assets/android/adservice/firstpage.json")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response", "" + response);

                        try {
                            apps = response.getJSONArray("api");

                            // The loop counter is the shared field i. A missing image, name or
                            // path key throws, which ends parsing and leaves the grid without an
                            // adapter.
                            for (i = 0; i < apps.length(); i++) {

                                data = new DataParser();
                                JSONObject c = apps.getJSONObject(i);

                                data.setArt(c.getString(image));
                                data.setName(c.getString(name));
                                data.setPath(c.getString(path));
                                appList.add(data);
                            }

                            // One adapter is built per successful response, over the full appList.
                            appAdapter = new CustomListAdapter(MainActivity.this.getApplicationContext(), appList);
                                gridView.setAdapter(appAdapter);

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Request failures are only logged, and the grid stays empty.
                        Log.e("eror", "" + anError);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true when context or permissions is null, or when the array is empty. Otherwise it
     * stops at the first permission not granted; with CAMERA granted and RECORD_AUDIO denied, it
     * returns false on the second check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
