/*
 * Tests MainActivity, the start screen. It checks the storage permission request on open and the
 * promoted-apps grid fed by the local server, with its store links. It also checks the more-apps
 * button's fallback from the store to the web, the three navigation buttons and the exit screen
 * opened by back.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class HomeTest extends AppTest {

    MainActivity home() {
        MainActivity home = open(MainActivity.class, null);
        // Opening the screen first requests permissions; home() consumes that intent so later
        // nextStarted calls see only what each test triggers.
        Intent ask = nextStarted();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        return home;
    }

    @Test
    public void showsThePromotedAppsAndOpensTheirLink() throws Exception {
        GridView grid = home().findViewById(R.id.recyclerview);
        // Two promoted apps are expected from what stubs/promo serves.
        waitForRows(grid, 2);
        assertEquals("Photo Frames\n", texts(grid.getChildAt(0)));
        assertEquals("Voice Recorder\n", texts(grid.getChildAt(1)));
        // A tap on the promoted app's image opens its store page as a VIEW intent.
        grid.getChildAt(1).findViewById(R.id.id_img).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.voicerecorder", link.getDataString());
    }

    @Test
    public void moreAppsOpensTheStoreElseItsWebPage() {
        MainActivity home = home();
        home.findViewById(R.id.moreApps).performClick();
        // Without activity checks, the first click starts the market Uri for the app's own
        // package.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checks on, startActivity fails for intents that no activity resolves; only the
        // https page now has a resolver, so the second click shows the app falls back from the
        // market Uri to the web page.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.moreApps).performClick();
        assertEquals(page, nextStarted().getDataString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity home = home();
        home.findViewById(R.id.button_Start).performClick();
        assertEquals(VideoSelection.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.button_mycreation).performClick();
        assertEquals(MainHome.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.setting).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        TextView folder = open(SettingActivity.class, settings).findViewById(R.id.folder);
        // Only the end of the path is checked, because the external storage root depends on the
        // environment.
        assertTrue(folder.getText().toString().endsWith("/Video to MP3/music"));
    }

    @Test
    public void backOpensTheExitScreen() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        // Back finishes the start screen and opens Back_Screen_Activity.
        assertTrue(home.isFinishing());
        Intent exit = nextStarted();
        assertEquals(Back_Screen_Activity.class.getName(), exit.getComponent().getClassName());

        Back_Screen_Activity screen = open(Back_Screen_Activity.class, exit);
        GridView grid = screen.findViewById(R.id.gridview);
        // The exit screen lists one promoted app and shows its ad view.
        waitForRows(grid, 1);
        assertEquals("Video Cutter\n", texts(grid.getChildAt(0)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        // Close finishes the exit screen and opens MainActivity again.
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh exit screen from the same intent, so that the yes button is tested on its own.
        screen = open(Back_Screen_Activity.class, exit);
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
        // Yes finishes without starting anything.
        assertEquals(null, nextStarted());
    }
}
