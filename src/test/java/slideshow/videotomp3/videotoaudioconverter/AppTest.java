/*
 * Base class for the Robolectric tests. Before each test it installs MediaStoreProvider under the
 * "media" authority and starts PromoServer on the stubs/promo files; after each test it stops the
 * server. Helpers create and register media files and pump the main looper while background work
 * finishes. Others flatten a view's texts, tap QuickAction items, answer the delete dialog and
 * count audio rows. Subclasses check the app only through these helpers and Robolectric shadows.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import phone.MediaStoreProvider;
import phone.PromoServer;

/** Runs the app as the start does: the media-store and promoted-apps stand-ins in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    HttpServer server;

    @Before
    public void phone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MediaStore Uris use the "media" authority, so the app's queries, inserts and deletes,
        // and those made by register and rowsFor, all reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The returned HttpServer is kept so stopServer can shut it down with no delay.
        server = PromoServer.start(new File("stubs/promo"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static File folder(String name) {
        // The app's folder under external storage; HomeTest expects SettingActivity to show a path
        // ending in "/Video to MP3/music".
        return new File(Environment.getExternalStorageDirectory(), "Video to MP3/" + name);
    }

    /** Puts a file of the given size on the phone and registers it as the media scanner would. */
    Uri register(File file, int bytes, long duration, Uri collection) throws Exception {
        file.getParentFile().mkdirs();
        // An existing file is left untouched, so a real video made by ffmpeg and registered with 0
        // bytes keeps its content; SIZE always records the file's actual length.
        if (!file.exists()) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[bytes]);
            out.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The MIME type depends only on whether the collection Uri's path contains "audio": audio
        // collections get audio/mp3, all others video/mp4.
        values.put(MediaStore.MediaColumns.MIME_TYPE, collection.getPath().contains("audio") ? "audio/mp3" : "video/mp4");
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // Returns the new row's Uri, which the share test compares with the shared stream.
        return app.getContentResolver().insert(collection, values);
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms of real sleep plus 20 ms of looper time, about 10
        // seconds. It returns quietly on timeout, so the caller's assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitForRows(final AbsListView list, final int rows) throws InterruptedException {
        // Counts child views laid out in the list, not adapter items, so the wait ends only once
        // the rows are on screen.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Walks the tree depth first: a TextView gives its text plus a newline, a group joins its
        // children's results, and any other view gives "". For example, a row of four texts
        // becomes "a\nb\nc\nd\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the item of the open QuickAction popup that has this title. */
    void tapMenuItem(String title) {
        // The latest popup window is the QuickAction, whose content view is the LinearLayout of
        // item TextViews.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < ((ViewGroup) menu).getChildCount(); i++) {
            TextView item = (TextView) ((ViewGroup) menu).getChildAt(i);
            // Every item with a matching title is clicked; when no title matches, nothing happens.
            if (item.getText().toString().equals(title)) {
                item.performClick();
            }
        }
        // Idling runs whatever the click posted, such as the confirmation dialog or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open "Are you sure..." dialog with one of its buttons. */
    static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Fails at once when the latest dialog is not the delete confirmation.
        assertEquals("Are you sure you want to delete this file ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int rowsFor(File file) {
        // Counts external audio rows whose DATA equals the file's path: 0 after a delete, 1 after
        // setting a ringtone.
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    Intent nextStarted() {
        // Each call removes one intent from the queue and returns null once it is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
