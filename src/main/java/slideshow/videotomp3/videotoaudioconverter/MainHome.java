/*
 * Lists the audio files whose MediaStore path contains the app folder name plus /music, and offers
 * actions on each item. onCreate loads two banners, sets up the image loader and creates the app
 * folders. It then starts loadCursordata, which builds MusicData rows in the background and
 * attaches a MyMusicAdpt to the list. openpopMenu and open_Ringtone store the chosen item in
 * fields. The two QuickAction listeners read those fields to delete, share or set the item as
 * ringtone. ThumbAudio and merge write one file's title, size, length and album id into the static
 * ArryListView lists.
 */
package slideshow.videotomp3.videotoaudioconverter;

import Utils.ArryListView;
import Utils.ConUtility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.my.adpter.view.MusicData;
import com.my.adpter.view.MyMusicAdpt;
import com.my.adpter.view.MyRingToneAdpt;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import slideshow.videotomp3.videotoaudioconverterrr.ActionItem;
import slideshow.videotomp3.videotoaudioconverterrr.QuickAction;

public class MainHome extends FragmentActivity {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Shared static row list: onCreate gives it a new list before loadCursordata appends to it,
     * and the adapter built in onPostExecute wraps this same list object.
     */
    public static ArrayList<MusicData> videoDataList;
    public static MyMusicAdpt videoListAdapter;
    /**
     * Action ids given to each ActionItem and compared with actionId in both QuickAction
     * listeners.
     */
    private static final int Edit = 1;
    private static final int Delete = 2;
    private static final int Share = 4;
    private static final int Ringtone_Set = 5;
    private static final int Contact = 6;
    public static ListView listview;
    CharSequence Titles[] = {"My Music"};
    ListView music_list;
    ImageButton btn_add;
    AdView adView;
    QuickAction quickAction, RingAction;
    TextView toolbar_title;
    ImageLoader imgLoader;
    Activity activity;
    LinearLayout adlin;
    InterstitialAd mainInterstitialAd;
    static Context context;
    /**
     * Values for the current row in ThumbAudio, set just before each merge call, which copies them
     * into ArryListView.
     */
    String Merge_Size, Merge_Time;
    Long Merge_AlbumId;
    /**
     * Item last passed to openpopMenu or open_Ringtone; the menu listeners read these later, so
     * they always describe the item whose menu was opened most recently.
     */
    Uri musicuri;
    String musicpath;
    int musicposition;
    com.google.android.gms.ads.AdView adview;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Default display options are memory and disc caching, RGB_565 bitmaps and a 400 ms fade-in;
     * it runs before loadCursordata starts, so imgLoader is set when onPostExecute hands it to the
     * adapter.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for this window; both flags are set before
        // setContentView inflates the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_home);

        // The play-services banner from the layout is requested at once; the com.facebook.ads
        // banner below is created in code and added to banner_container.
        adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);
        // Banner
        adView = new AdView(MainHome.this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // When the com.facebook.ads banner fails to load, the play-services banner is made
                // visible instead.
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

        adView.loadAd();
        adContainer.addView(adView);


        initImageLoader();
        // A new list is assigned before the task starts, so the task appends only this query's
        // rows to it.
        videoDataList = new ArrayList<MusicData>();
        videoDataList.clear();
        // onPostExecute uses activity and music_list, which are assigned later in this method;
        // this works because onPostExecute runs on the main thread, which cannot handle it until
        // onCreate has returned.
        new loadCursordata().execute();
        activity = this;
        adlin = (LinearLayout) findViewById(R.id.adlay);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Creates the app folder and its music and ringtones subfolders on external storage; each
        // call leaves an existing folder as it is.
        Create_Folder();
        Create_Music();
        Create_Ring();


        // The same ActionItem objects back both menus: quickAction gets Edit, Delete and Share,
        // RingAction adds Set as Ringtone.
        ActionItem edit = new ActionItem(Edit, "Edit", getResources().getDrawable(R.drawable.edt_icn));
        ActionItem delete = new ActionItem(Delete, "Delete", getResources().getDrawable(R.drawable.delete_icn));
        ActionItem share = new ActionItem(Share, "Share", getResources().getDrawable(R.drawable.share_icn));
        ActionItem rington = new ActionItem(Ringtone_Set, "Set as Ringtone", getResources().getDrawable(R.drawable.make_rington_icn));

        quickAction = new QuickAction(this, LinearLayout.VERTICAL);
        quickAction.addActionItem(edit);
        quickAction.addActionItem(delete);
        quickAction.addActionItem(share);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                quickAction.getActionItem(pos);
                // Delete goes to MyMusicAdpt.DeleteIntent and Share to shareIntent, both using the
                // item stored by openpopMenu.
                if (actionId == Delete) {
                    Log.e("", " == delete ==");
                    MyMusicAdpt.DeleteIntent(musicpath, musicposition);
                } else if (actionId == Share) {
                    Log.e("", " == share ==");
                    shareIntent(musicuri);
                }
            }
        });



        RingAction = new QuickAction(this, LinearLayout.VERTICAL);
        RingAction.addActionItem(edit);
        RingAction.addActionItem(delete);
        RingAction.addActionItem(share);
        RingAction.addActionItem(rington);

        RingAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                RingAction.getActionItem(pos);
                // Same as the menu above, but deletion goes through MyRingToneAdpt and
                // Ringtone_Set passes the stored path to Set_Ringtone.
                if (actionId == Delete) {
                    Log.e("", " == delete ==");
                    MyRingToneAdpt.DeleteIntent(musicpath, musicposition);
                } else if (actionId == Share) {
                    Log.e("", " == share ==");
                    shareIntent(musicuri);
                } else if (actionId == Ringtone_Set) {
                    Log.e("", " == ringtone ==");
                    Set_Ringtone(musicpath);
                }
            }
        });
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        music_list = (ListView) findViewById(R.id.pager);

        btn_add = (ImageButton) findViewById(R.id.btn_add);
        // Opens VideoSelection; in this class loadCursordata is started only from onCreate.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newAct = new Intent(MainHome.this, VideoSelection.class);
                startActivity(newAct);
            }
        });
    }

    /**
     * The path is the external storage root plus the folder_name string resource, e.g.
     * <root>/<folder_name>.
     */
    public void Create_Folder() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/"
                + getResources().getString(R.string.folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Same pattern for <root>/<folder_name>/music, the folder whose contents loadCursordata lists;
     * mkdirs also creates the parent if it is missing.
     */
    public void Create_Music() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/"
                + getResources().getString(R.string.folder_name)
                + "/music");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Same pattern for <root>/<folder_name>/ringtones.
     */
    public void Create_Ring() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/"
                + getResources().getString(R.string.folder_name)
                + "/ringtones");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void shareIntent(Uri musicuri) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, musicuri);
            startActivity(Intent.createChooser(share, "Share File"));
        } catch (Exception e) {
        }
    }

    /**
     * Clears all five ArryListView lists and then adds one entry, so a successful call leaves
     * exactly one element in each. Example: /x/music/song.mp3 gives name song.mp3 and title song,
     * stored with Merge_AlbumId, Merge_Size and Merge_Time, which the caller must set first. A
     * name with no dot makes substring throw before any add, which leaves the lists empty.
     */
    public void merge(String path) {
        try {
            ArryListView.AlbumId.clear();
            ArryListView.PATH.clear();
            ArryListView.Name.clear();
            ArryListView.Size.clear();
            ArryListView.Time.clear();
            Log.e("", "==call merge :" + path);
            String name = path
                    .substring(path.lastIndexOf("/") + 1, path.length());
            String s = name.substring(0, name.lastIndexOf("."));
            ArryListView.AlbumId.add(Merge_AlbumId);
            ArryListView.PATH.add(path);
            ArryListView.Name.add(s);
            ArryListView.Size.add(Merge_Size);
            ArryListView.Time.add(Merge_Time);

        } catch (Exception e) {
        }
    }

    /**
     * Stores the tapped item before showing the menu, because the listener set up in onCreate gets
     * only the action id and reads the item from these fields.
     */
    public void openpopMenu(View v, Uri musicuri, String musicpath, int musicposition) {
        try {
            this.musicuri=musicuri;
            this.musicpath=musicpath;
            this.musicposition=musicposition;
            quickAction.show(v);
        } catch (Exception e) {

        }
    }


    /**
     * Same as openpopMenu, but shows RingAction, which also offers the ringtone action.
     */
    public void open_Ringtone(View v, Uri musicuri, String musicpath, int musicposition) {
        try {
            this.musicuri=musicuri;
            this.musicpath=musicpath;
            this.musicposition=musicposition;
            RingAction.show(v);
        } catch (Exception e) {

        }
    }
    /**
     * Starts PlayerView with the file path in the bundle under the key song.
     */
    public void ViewPlay(String path) {
        try {

            Intent i = new Intent(this,PlayerView.class);

            Bundle bundle = new Bundle();
            bundle.putString("song", path);
            i.putExtras(bundle);
            startActivity(i);
        } catch (Exception e) {

        }
    }

    /**
     * Registers the file in MediaStore as a ringtone-only audio row and makes it the default phone
     * ringtone. The title is the file name without its extension, e.g. /x/ringtones/tone.mp3 gives
     * tone; a last segment without a dot makes substring throw here, outside the try.
     */
    public void Set_Ringtone(String musicpath) {
        String name = musicpath.substring(musicpath.lastIndexOf("/") + 1);
        String s = name.substring(0, name.lastIndexOf("."));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, musicpath);
        values.put(MediaStore.MediaColumns.TITLE, s);
        values.put(MediaStore.MediaColumns.SIZE, new File(musicpath).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {

            // Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(musicpath);
            // Removing any row with the same DATA path first keeps the insert from adding a second
            // row for the file; the URI of the newly inserted row then becomes the default
            // ringtone.
            getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{musicpath});
            final Uri newUri = MainHome.this.getApplicationContext()
                    .getContentResolver()
                    .insert(uri, values);


            RingtoneManager.setActualDefaultRingtoneUri(MainHome.this
                            .getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
                    newUri);


            Toast.makeText(getApplicationContext(), "Rington Appliyed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
        }

    }

    /**
     * Queries audio rows whose DATA contains videoPath, highest _ID first, and for each row
     * formats its length and size and passes its path to merge. Because merge clears ArryListView
     * on each call, the lists end up holding only the last row processed, the one with the lowest
     * _ID.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void ThumbAudio(Context context, String videoPath) {
        final String[] videocursor = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, videocursor,
                MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%"
                        + videoPath + "%"}, " " + MediaStore.Audio.Media._ID
                        + " DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);

        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {

                Uri videoUri = Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        ConUtility.getLong(cursor));
                int duration_column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                long duration = cursor.getLong(duration_column_index);
                // Minutes and leftover seconds, zero-padded: 125000 ms gives 2 minutes and 125 -
                // 120 = 5 seconds, so 02:05; 100 minutes or more prints three minute digits.
                String newTime = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(duration)));

                int vid_size = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));


                Log.e("", "=== uri ===" + videoUri);
                Log.e("", "=== Converted ===" + newTime);
                Log.e("", "vid size" + humanReadableByteCount(vid_size, true));


                Merge_AlbumId = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                Merge_Time = newTime;
                Merge_Size = humanReadableByteCount(vid_size, true);

                merge(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                cursor.moveToNext();
            }
        }
    }

    /**
     * exp is the truncated ratio log(bytes)/log(unit) and picks the prefix letter. With si true,
     * 1536000 gives exp 2, prefix M and 1536000 / 1000000 = 1.536, printed as 1.5 MB. With si
     * false, 2048 gives exp 1 and prefix Ki, printed as 2.0 KiB. Counts below the unit, such as
     * 999, come back as 999 B.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Fills videoDataList off the main thread with every audio row whose DATA contains
     * folder_name/music, newest DATE_ADDED first, then attaches a MyMusicAdpt for that list to
     * music_list on the main thread.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)

    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;

        @SuppressLint("NewApi")
        @Override
        protected Boolean doInBackground(Void... params) {
            int index = 0;
            String file_path = getResources().getString(R.string.folder_name)
                    + "/music";
            String[] videocursor = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID};
            // The pattern wraps the relative folder path in %, so it matches wherever that text
            // appears in the absolute path. With no matching rows, moveToFirst returns false and
            // the list stays empty, so the adapter shows nothing.
            ecursor = managedQuery(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, videocursor,
                    MediaStore.Audio.Media.DATA + " like ? ", new String[]{"%"
                            + file_path + "%"},
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");

            if (ecursor.moveToFirst()) {
                do {
                    Uri audiouri = Uri
                            .withAppendedPath(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    ConUtility.getLong(ecursor));
                    int videoColumnIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

                    String audioName = ecursor.getString(videoColumnIndex);

                    index = ecursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    String data = ecursor.getString(index);

                    int duration_column_index = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                    long duration = ecursor.getLong(duration_column_index);

                    String newTime = String.format(
                            "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration)
                                    - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS
                                            .toMinutes(duration)));

                    int vid_size_column_index = ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    int vid_size = ecursor.getInt(vid_size_column_index);


                    Log.e("", "name " + audioName);
                    Log.e("", "vid duration" + newTime);
                    Log.e("", "vid size" + humanReadableByteCount(vid_size, true));
                    Long AlbumId =
                            ecursor.getLong(ecursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    Log.e("", "===album id" + AlbumId);

                    // Each row becomes a MusicData of display name, path, mm:ss length, readable
                    // size, content URI and album id, added in query order.
                    MusicData objAudio = new MusicData(audioName, data, newTime, humanReadableByteCount(vid_size, true), audiouri, AlbumId);
                    videoDataList.add(objAudio);

                } while (ecursor.moveToNext());

            }

            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {

            videoListAdapter = new MyMusicAdpt(activity,
                    videoDataList, imgLoader);
            music_list.setAdapter(videoListAdapter);
        }

    }

}
