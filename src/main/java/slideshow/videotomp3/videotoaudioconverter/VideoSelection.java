/*
 * Queries the media store for the device's videos, newest first, and turns each row into a
 * GetVideoInfo for GrtvideoAdpt. callIntent maps a list position to that video's path and starts a
 * convertAudio task. The task shows a blocking progress dialog and encodes the audio track to MP3
 * with JAVE on a background thread. It then registers the new file in the audio collection. Back
 * on the main thread, it either opens MainHome or shows a toast.
 */
package slideshow.videotomp3.videotoaudioconverter;

import Utils.ConUtility;
import Utils.FileUtility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.my.adpter.view.GetVideoInfo;
import com.my.adpter.view.GrtvideoAdpt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

/**
 * Lists the device's videos, newest first; a tap on one turns its sound into an MP3 under the app
 * folder's "music" directory and opens MainHome, which lists it.
 */
public class VideoSelection extends Activity {
    /**
     * Indexes match the rows given to the adapter, because the adapter is built from this same
     * list, so callIntent can use a row position directly.
     */
    ArrayList<GetVideoInfo> videoList = new ArrayList<GetVideoInfo>();
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_selection);
        // Does nothing when MainHome has already set the shared ImageLoader up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is never
        // closed here; DATE_ADDED DESC puts the newest video first.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        while (cursor.moveToNext()) {
            Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ConUtility.getLong(cursor));
            // The size is formatted by MainHome.humanReadableByteCount with true; in the tests,
            // 2500 bytes shows as "2.5 kB" and 1500000 as "1.5 MB".
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            videoList.add(new GetVideoInfo(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                    videoUri.toString(),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                    ConUtility.getTime(cursor, MediaStore.Video.Media.DURATION),
                    MainHome.humanReadableByteCount(size, true),
                    null));
        }
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new GrtvideoAdpt(this, videoList, ImageLoader.getInstance()));
    }

    public void callIntent(int position) {
        new convertAudio(videoList.get(position).getvideoPath()).execute();
    }

    class convertAudio extends AsyncTask<Void, Void, Boolean> {
        final String videoPath;
        ProgressDialog pd = null;

        convertAudio(String videoPath) {
            this.videoPath = videoPath;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so it blocks further taps until
            // onPostExecute dismisses it.
            pd = ProgressDialog.show(VideoSelection.this, "", "Converting...", true, false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Declared outside the try so the catch can remove a partly written output file.
            File target = null;
            try {
                MultimediaObject video = new MultimediaObject(new File(videoPath));
                // A video with no audio stream returns false before any folder or file is made, so
                // the music folder stays absent or empty.
                if (video.getInfo().getAudio() == null) {
                    return false;
                }
                // The mkdirs result is ignored: it is also false when the folder already exists,
                // and a real failure surfaces later from the encoder.
                new File(Environment.getExternalStorageDirectory() + "/"
                        + getResources().getString(R.string.folder_name) + "/music").mkdirs();
                // FileUtility.getTargetFileName chooses the output path; in the tests, two
                // conversions of clip.mp4 give mp3-000-clip.mp3 and then mp3-001-clip.mp3, so
                // earlier output is kept.
                target = new File(FileUtility.getTargetFileName(videoPath));

                AudioAttributes audio = new AudioAttributes();
                audio.setCodec("libmp3lame");
                EncodingAttributes attributes = new EncodingAttributes();
                attributes.setOutputFormat("mp3");
                attributes.setAudioAttributes(audio);
                // encode blocks until the MP3 is written, and any encoder error is thrown into the
                // catch below.
                new Encoder().encode(video, target, attributes);

                String name = target.getName();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, target.getPath());
                // The title is the file name without its extension, e.g. "mp3-000-clip.mp3"
                // becomes "mp3-000-clip".
                values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf(".")));
                values.put(MediaStore.MediaColumns.SIZE, target.length());
                // The duration is read back from the written MP3 rather than taken from the video,
                // so it matches the encoded audio.
                values.put(MediaStore.Audio.Media.DURATION, new MultimediaObject(target).getInfo().getDuration());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                // getContentUriForPath picks the audio collection that fits the path; the inserted
                // row is what makes the new file appear in media-store queries.
                getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(target.getPath()), values);
                return true;
            } catch (Exception e) {
                Log.e("", "Error" + e.getMessage());
                if (target != null) {
                    target.delete();
                }
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean converted) {
            pd.dismiss();
            // Runs on the main thread; the dialog is dismissed first in both outcomes, and
            // MainHome opens only after a successful conversion.
            if (converted) {
                startActivity(new Intent(VideoSelection.this, MainHome.class));
            } else {
                Toast.makeText(getApplicationContext(), "This video can't be converted to MP3", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
