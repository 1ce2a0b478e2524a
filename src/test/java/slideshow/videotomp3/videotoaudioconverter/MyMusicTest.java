/*
 * Tests MainHome with its two lists: pager shows the MP3s in the music folder and ringtones the
 * files in the ringtones folder. Each test registers files through AppTest.register, opens the
 * screen and drives a row. A tap on a row opens PlayerView, while the row's menu opens a
 * QuickAction with Delete, Share and Set as Ringtone. Other tests check that ringtone loading
 * survives a busy lifecycle and that ThumbAudio fills ArryListView.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Utils.ArryListView;

public class MyMusicTest extends AppTest {
    /**
     * The name follows the pattern that conversion produces for a video named clip.
     */
    final File mp3 = new File(folder("music"), "mp3-000-clip.mp3");

    ListView myMusic() throws Exception {
        ListView list = open(MainHome.class, null).findViewById(R.id.pager);
        waitForRows(list, 1);
        return list;
    }

    @Test
    public void listsTheConvertedMp3s() throws Exception {
        // 1234567 bytes and 125000 ms should show as "1.2 MB" and "02:05", since 125 seconds is 2
        // minutes 5 seconds.
        register(mp3, 1234567, 125000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        register(new File(folder("music"), "mp3-001-clip.mp3"), 1000, 2000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        ListView list = open(MainHome.class, null).findViewById(R.id.pager);
        waitForRows(list, 2);
        assertTrue(texts(list).contains("mp3-000-clip.mp3\nTime : 02:05\nSize : 1.2 MB\nMenu\n"));
        // Asking for row 1 with row 0's view as the reusable view checks that a recycled row keeps
        // no leftover background.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(null, recycled.findViewById(R.id.ll_background).getBackground());
        // Opening MainHome must create the ringtones folder even when it holds nothing yet.
        assertTrue(folder("ringtones").isDirectory());
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aTapPlaysTheFile() throws Exception {
        register(mp3, 1000, 2000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        myMusic().getChildAt(0).findViewById(R.id.ll_background).performClick();
        Intent play = nextStarted();
        assertEquals(mp3.getPath(), play.getStringExtra("song"));

        // The shadow player learns this source's 2000 ms duration and zero preparation delay, so
        // prepare and start in PlayerView go through.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<PlayerView> player = Robolectric.buildActivity(PlayerView.class, play).setup();
        // Reads PlayerView's package-private player field to inspect the shadow's state.
        ShadowMediaPlayer shadow = shadowOf(player.get().player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        player.get().findViewById(R.id.play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        // destroy runs onDestroy, whose release moves the player to END.
        player.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        register(mp3, 1000, 2000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        ListView list = myMusic();
        list.getChildAt(0).findViewById(R.id.lnr_selection).performClick();
        tapMenuItem("Delete");
        // Cancelling must leave the file on disk.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(mp3.exists());

        list.getChildAt(0).findViewById(R.id.lnr_selection).performClick();
        deleteConfirmed(mp3, list);
    }

    /** Taps Delete in the open menu, confirms, and checks that the file, its row and its list row are gone. */
    void deleteConfirmed(File file, ListView list) {
        tapMenuItem("Delete");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        // The media-store row is removed along with the file.
        assertEquals(0, rowsFor(file));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void shareOpensAChooser() throws Exception {
        Uri uri = register(mp3, 1000, 2000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        myMusic().getChildAt(0).findViewById(R.id.lnr_selection).performClick();
        tapMenuItem("Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The shared stream must be the row's content Uri returned by register, not a file path.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    ListView ringtones(File ringtone) throws Exception {
        register(ringtone, 1000, 65000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        ListView list = open(MainHome.class, null).findViewById(R.id.ringtones);
        waitForRows(list, 1);
        // 65000 ms shows as "01:05" and 1000 bytes as "1.0 kB".
        assertEquals("bell.mp3\nTime : 01:05\nSize : 1.0 kB\nMenu\n", texts(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.lnr_selection).performClick();
        return list;
    }

    /** Taps "Set as Ringtone" in the open menu and checks that the file became the default ringtone. */
    void setAsRingtone(File file) {
        tapMenuItem("Set as Ringtone");
        // The toast text is compared literally with what the app shows.
        assertEquals("Rington Appliyed", ShadowToast.getTextOfLatestToast());
        // Setting a ringtone keeps exactly one row for the file, so the existing row is changed
        // and no second row is added.
        assertEquals(1, rowsFor(file));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone Uri must lead to the file's own row, with IS_RINGTONE set to 1.
        assertEquals("audio/mp3", app.getContentResolver().getType(ringtone));
        Cursor row = app.getContentResolver().query(ringtone, new String[]{MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(file.getPath(), row.getString(0));
        assertEquals(1, row.getInt(1));
    }

    @Test
    public void setAsRingtoneMakesItTheDefault() throws Exception {
        File bell = new File(folder("ringtones"), "bell.mp3");
        ringtones(bell);
        setAsRingtone(bell);
    }

    @Test
    public void myMusicSetsAConvertedMp3AsRingtone() throws Exception {
        register(mp3, 1000, 2000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        myMusic().getChildAt(0).findViewById(R.id.lnr_selection).performClick();
        setAsRingtone(mp3);
    }

    @Test
    public void deleteFromTheRingtoneList() throws Exception {
        File bell = new File(folder("ringtones"), "bell.mp3");
        deleteConfirmed(bell, ringtones(bell));
    }

    @Test
    public void ringtonesLoadOnceWhenResumedTwiceAndAfterTheScreenCloses() throws Exception {
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTasks are queued instead of run, so every load started during the lifecycle runs
        // only after the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        register(new File(folder("ringtones"), "bell.mp3"), 1000, 65000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class).setup();
        ListView list = home.get().findViewById(R.id.ringtones);
        // setup resumes once and resume() runs it again, so more than one load may be queued
        // before destroy.
        home.pause().resume().pause().stop().destroy();
        while (!loads.isEmpty()) {
            loads.remove(0).run();
        }
        // Idling delivers the finished tasks' results to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // One item proves that the repeated resumes did not duplicate the ringtone and that
        // results arriving after destroy still filled the list.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void thumbAudioListsTheMatchedFile() throws Exception {
        register(mp3, 1234567, 125000, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        MainHome home = open(MainHome.class, null);
        // Called directly with the name without its extension.
        home.ThumbAudio(home, "mp3-000-clip");
        // Exactly one entry in each list shows that only the matching file was added.
        assertEquals(Arrays.asList(mp3.getPath()), ArryListView.PATH);
        assertEquals(Arrays.asList("mp3-000-clip"), ArryListView.Name);
    }
}
