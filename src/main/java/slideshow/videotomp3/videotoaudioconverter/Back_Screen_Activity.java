/*
 * Exit screen shown when the user backs out of MainActivity, with a banner ad and a grid of
 * promoted apps fetched as JSON. A Facebook banner is added to banner_container while an AdMob
 * banner from the layout loads at the same time. The AdMob banner is made visible only when the
 * Facebook banner reports an error. fetchData turns each entry of the response's "api" array into
 * a DataParser and hands the list to CustomListAdapter for the grid. The "yes" button just closes
 * the screen, while "close" and Back both relaunch MainActivity.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Back_Screen_Activity extends Activity {
    ImageView yes, close;
    JSONArray apps;
    ArrayList<DataParser> appList;
    DataParser data;
    int i;
    CustomListAdapter appAdapter;
    GridView gridView;
    /**
     * JSON keys read from each entry of the "api" array.
     */
    String image = "image", name = "name", path = "path";
    String video = "";
    LinearLayout container;
    com.facebook.ads.AdView adView;
    com.google.android.gms.ads.AdView adview;

    @Override
    public void onBackPressed() {
        // Back relaunches MainActivity and finishes this screen instead of leaving the app.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The AdMob banner loads unconditionally; its visibility is switched on only from the
        // Facebook onError callback below.
        adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        adview.loadAd(new AdRequest.Builder().build());
        adView = new com.facebook.ads.AdView(this, getApplicationContext().getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);


// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Show the AdMob banner when the Facebook banner fails
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
// Request an ad
        adView.loadAd();

// Add the ad view to your activity layout
        adContainer.addView(adView);

        gridView = findViewById(R.id.gridview);
        yes = findViewById(R.id.yes);
        container = findViewById(R.id.facebook_container);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here closes the screen without relaunching MainActivity, unlike close
                // and Back.
                finish();
            }
        });
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Back_Screen_Activity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // The list must exist before fetchData runs, because the response callback appends into
        // it.
        appList = new ArrayList<>();
        fetchData();
    }

    public void fetchData() {

        // The callback runs later, after the request completes, so the grid stays empty until a
        // response arrives.
        AndroidNetworking.post("http://apps.example/app/assets/android/adservice/lastpage.json")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response", "" + response);

                        try {
                            apps = response.getJSONArray("api");

                            // The loop counter is the shared field i. Each entry must carry image,
                            // name and path strings; getString throws if one is missing, which
                            // ends the loop and skips setting the adapter.
                            for (i = 0; i < apps.length(); i++) {

                                data = new DataParser();
                                JSONObject c = apps.getJSONObject(i);

                                // An entry like {"image": "a.png", "name": "A", "path": "p"}
                                // becomes one DataParser with art "a.png", name "A" and path "p".
                                data.setArt(c.getString(image));
                                data.setName(c.getString(name));
                                data.setPath(c.getString(path));
                                appList.add(data);
                            }

                            // The adapter is built only after the whole array has been parsed,
                            // over the same appList object.
                            appAdapter = new CustomListAdapter(Back_Screen_Activity.this.getApplicationContext(), appList);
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
}
