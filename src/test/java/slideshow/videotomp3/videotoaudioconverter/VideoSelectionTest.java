/*
 * Tests VideoSelection. It covers the listing of registered videos and real conversion with the
 * ffmpeg binary that JAVE locates, with the resulting MP3s then listed in MainHome. It also checks
 * the message for a video without sound and the duration format.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import Utils.FileUtility;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

public class VideoSelectionTest extends AppTest {
    /**
     * Videos live in the public Movies folder, apart from the app's own folder.
     */
    final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

    /** Makes a 2-second test video, with a tone unless silent, and registers it. */
    File video(String name, boolean silent) throws Exception {
        File video = new File(movies, name);
        movies.mkdirs();
        // Uses the same ffmpeg executable that the app's JAVE encoder runs.
        String ffmpeg = new DefaultFFMPEGLocator().getExecutablePath();
        // The lavfi testsrc source makes 2 seconds of 160x120 video at 10 frames per second; -y
        // overwrites an existing file.
        String[] picture = {ffmpeg, "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10"};
        String[] sound = {"-f", "lavfi", "-i", "sine=duration=2", "-shortest"};
        ProcessBuilder make = new ProcessBuilder(picture);
        // A silent video gets no sine input, so it has no audio stream and conversion returns
        // false.
        if (!silent) {
            make.command().addAll(Arrays.asList(sound));
        }
        make.command().add(video.getPath());
        // ffmpeg must exit with 0; inheritIO lets its errors show in the test output.
        assertEquals(0, make.inheritIO().start().waitFor());
        // 0 bytes because the file already exists, and register keeps real files as they are.
        register(video, 0, 2000, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        return video;
    }

    ListView videos(int rows) throws Exception {
        ListView list = open(VideoSelection.class, null).findViewById(R.id.listview);
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void listsTheVideos() throws Exception {
        register(new File(movies, "short.mp4"), 2500, 2000, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        register(new File(movies, "long.mp4"), 1500000, 3723000, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ListView list = videos(2);
        // Compared as sets, because both rows may share the same DATE_ADDED and their order isn't
        // relied on. 3723000 ms is 1 h 2 min 3 s, shown as "1:02:03", and 2500 bytes shows as "2.5
        // kB".
        assertEquals(new HashSet<>(Arrays.asList("short.mp4\nTime : 00:02\nSize : 2.5 kB\n", "long.mp4\nTime : 1:02:03\nSize : 1.5 MB\n")),
                new HashSet<>(Arrays.asList(texts(list.getChildAt(0)), texts(list.getChildAt(1)))));
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(null, recycled.findViewById(R.id.ll_background).getBackground());
    }

    @Test
    public void aTapConvertsTheVideoToANewMp3() throws Exception {
        video("clip.mp4", false);
        ListView list = videos(1);
        // Two taps on the same video must give two separate files instead of overwriting.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(0).performClick();
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep the intent it took, since each
            // nextStarted call consumes one.
            waitUntil(() -> (next[0] = nextStarted()) != null);
            assertEquals(MainHome.class.getName(), next[0].getComponent().getClassName());
        }
        String[] made = folder("music").list();
        Arrays.sort(made);
        assertArrayEquals(new String[]{"mp3-000-clip.mp3", "mp3-001-clip.mp3"}, made);
        for (String name : made) {
            MultimediaObject mp3 = new MultimediaObject(new File(folder("music"), name));
            assertEquals("mp3", mp3.getInfo().getFormat());
            // The MP3's duration may differ from the 2000 ms source by up to 150 ms of encoder
            // padding.
            assertEquals(2000, mp3.getInfo().getDuration(), 150);
        }
        ListView myMusic = open(MainHome.class, null).findViewById(R.id.pager);
        waitForRows(myMusic, 2);
        assertTrue(texts(myMusic).contains("mp3-000-clip.mp3\nTime : 00:02\n"));
        assertTrue(texts(myMusic).contains("mp3-001-clip.mp3\nTime : 00:02\n"));
    }

    @Test
    public void aVideoWithoutSoundGivesAMessage() throws Exception {
        video("silent.mp4", true);
        videos(1).getChildAt(0).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This video can't be converted to MP3", ShadowToast.getTextOfLatestToast());
        String[] made = folder("music").list();
        // The list is null when the music folder was never created.
        assertTrue(made == null || made.length == 0);
        assertEquals(null, nextStarted());
    }

    @Test
    public void durationsKeepTwoDigitMinutesAndSeconds() {
        // 65000 ms gives "01:05" with two-digit minutes; from one hour on, the hours are not
        // padded, as in "1:02:03".
        assertEquals("01:05", FileUtility.convertDuration(65000));
        assertEquals("1:02:03", FileUtility.convertDuration(3723000));
    }
}
