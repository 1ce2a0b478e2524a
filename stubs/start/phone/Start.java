// The start (not part of `mvn test`): does the phone's part and runs the app from its launcher
// activity under Robolectric. It registers the media-store stand-in, starts the promoted-apps
// stand-in, puts the videos named by -Dvideos=a.mp4,b.mp4 and the MP3s named by -Dringtones=c.mp3
// on the phone (in Movies and in Video to MP3/ringtones) as its media scanner would, then makes the
// taps named by -Dtaps=... (a view id name, a view's text, name#N for the Nth match, or BACK), and
// after each prints the screen's texts and saves target/screen-N.png.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ws.schild.jave.MultimediaObject;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final LinkedList<ActivityController<? extends Activity>> screens = new LinkedList<>();
    private Application app;
    private CharSequence toast;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        HttpServer server = PromoServer.start(new File("stubs/promo"));
        for (String video : list("videos")) {
            scan(video, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        for (String ringtone : list("ringtones")) {
            scan(ringtone, new File(Environment.getExternalStorageDirectory(), "Video to MP3/ringtones"), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        show("start");
        int step = 0;
        for (String tap : list("taps")) {
            tellPlayerTheLengths(new File(Environment.getExternalStorageDirectory(), "Video to MP3"));
            tap(tap);
            settle();
            show(++step + " " + tap);
        }
        server.stop(0);
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    /** Copies the file into the folder and registers it, as the phone's media scanner would. */
    private void scan(String file, File folder, Uri collection) throws Exception {
        folder.mkdirs();
        File copy = new File(folder, new File(file).getName());
        Files.copy(new File(file).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, copy.getPath());
        values.put(MediaStore.MediaColumns.SIZE, copy.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(copy.getName()));
        values.put(MediaStore.Video.Media.DURATION, new MultimediaObject(copy).getInfo().getDuration());
        app.getContentResolver().insert(collection, values);
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) {
            screens.getLast().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets the app's work run, starts the screens it opens and closes the ones it finishes. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                settle();
            } else {
                // Unlike a phone, intents for other apps are only printed and nothing is opened.
                System.out.println("opens outside the app: " + next + " " + next.getExtras());
            }
        }
        ActivityController<? extends Activity> top = screens.peekLast();
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
        if (!screens.isEmpty() && screens.getLast() != top) {
            screens.getLast().restart().resume();
        }
    }

    /** The phone's media player knows each file's real length. */
    private void tellPlayerTheLengths(File folder) throws Exception {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                tellPlayerTheLengths(file);
            } else if (file.getName().endsWith(".mp3")) {
                int duration = (int) new MultimediaObject(file).getInfo().getDuration();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        if (!screens.isEmpty()) {
            roots.add(screens.getLast().get().getWindow().getDecorView());
        }
        return roots;
    }

    private void tap(String step) {
        if (step.equals("BACK")) {
            // BACK calls onBackPressed directly on the top activity instead of sending a key event
            // through the window.
            screens.getLast().get().onBackPressed();
            return;
        }
        String[] name = step.split("#");
        int id = app.getResources().getIdentifier(name[0], "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, id, name[0], found);
        }
        found.get(name.length > 1 ? Integer.parseInt(name[1]) : 0).performClick();
    }

    private static void find(View view, int id, String text, List<View> found) {
        if ((id != 0 && view.getId() == id) || (view instanceof TextView && ((TextView) view).getText().toString().equals(text))) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, text, found);
        }
    }

    private void show(String step) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("== " + step + ": the app is closed");
            return;
        }
        Activity activity = screens.getLast().get();
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        for (View root : roots()) {
            printTexts(root);
        }
        if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
            toast = ShadowToast.getTextOfLatestToast();
            System.out.println("  toast: " + toast);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen-" + step.split(" ")[0] + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
