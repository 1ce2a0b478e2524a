/*
 * Loads a Facebook interstitial and an AdMob interstitial for one activity and shows whichever is
 * ready when asked. The two-argument constructor starts the AdMob load. requestIntrestial_handler
 * builds the display runnable and starts the Facebook load. showInterstitial then posts that
 * runnable to the main thread, so the handler must be set up before showInterstitial is called. If
 * neither ad has finished loading, nothing is shown.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class AdRequestHandler_Fb {
    Context ctx;
    private InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd admob_int;
    final Activity activity;
    private Handler mHandler;
    private Runnable displayAd;
    String banerid;


    /**
     * Sets only the activity; ctx, admob_int and the display runnable stay unset here.
     */
    public AdRequestHandler_Fb(Activity activity) {
        this.activity = activity;
    }

    public AdRequestHandler_Fb(Context context, final Activity activity) {
        ctx = context;
        this.activity = activity;
        // AdMob loading begins at construction, before any Facebook request is made.
        admob_int = new com.google.android.gms.ads.InterstitialAd(activity);
        admob_int.setAdUnitId(ctx.getResources().getString(R.string.admob_interstial));
        admob_int.loadAd(new AdRequest.Builder().build());
    }

    public void loadrequestIntrestial(Context context) {
        // Each call replaces the previous Facebook interstitial with a new one keyed by the
        // fb_interstial string resource; the listener callbacks below only log.
        this.interstitialAd = new InterstitialAd(this.activity, context.getResources().getString(R.string.fb_interstial));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad)
            {
            }

            public void onAdLoaded(Ad ad){
                Log.e("load", "Interstitial ad is loaded and ready to be displayed!");
            }

            public void onError(Ad ad, AdError adError)
            {
                Log.e("error", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            public void onInterstitialDismissed(Ad ad)
            {
            }

            public void onInterstitialDisplayed(Ad ad)
            {
                Log.e("display", "Interstitial ad displayed.");
            }

            public void onLoggingImpression(Ad ad)
            {
            }
        });
        this.interstitialAd.loadAd();
    }

    public void showInterstitial()
    {
        // A new main-looper Handler is created on every call, and the 1 ms delay defers the
        // display runnable to a later turn of the main loop.
        this.mHandler = new Handler(Looper.getMainLooper());
        // displayAd stays null until requestIntrestial_handler has run, so that call must come
        // first.
        this.mHandler.postDelayed(this.displayAd, 1L);
    }

    public void requestIntrestial_handler(final Context context)
    {
        this.displayAd = new Runnable()
        {
            public void run()
            {
                // Switches to the activity's UI thread before either ad is checked or shown.
                AdRequestHandler_Fb.this.activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Prefer the Facebook interstitial, fall back to AdMob
                        if (AdRequestHandler_Fb.this.interstitialAd.isAdLoaded())
                        {
                            interstitialAd.show();
                            return;
                        }
                        if (AdRequestHandler_Fb.this.admob_int.isLoaded())
                        {
                            AdRequestHandler_Fb.this.admob_int.show();
                            return;
                        }
                    }
                });
            }
        };
        // The Facebook load starts only after displayAd is assigned, so the runnable already
        // exists while the request is in flight.
        loadrequestIntrestial(context);
    }

}
