/*
 * Drives a list of audio files: each row shows name, duration, size and rounded album art; tapping
 * the row opens PlayerView with the file path, and tapping the selection area opens a QuickAction
 * menu for delete, share and set as ringtone. openpopMenu records the chosen row's Uri, path and
 * position in instance fields, which the menu listener reads, so actions target the file whose
 * menu was opened. The list and Activity sit in static fields so the static DeleteIntent can reach
 * them from its dialog callback.
 */
package com.my.adpter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import slideshow.videotomp3.videotoaudioconverter.MainHome;
import slideshow.videotomp3.videotoaudioconverter.PlayerView;
import slideshow.videotomp3.videotoaudioconverter.R;
import slideshow.videotomp3.videotoaudioconverterrr.ActionItem;
import slideshow.videotomp3.videotoaudioconverterrr.QuickAction;

public final class MyMusicAdpt extends BaseAdapter {
    /**
     * Static, so every instance shares one list and each new adapter replaces the items seen by
     * earlier ones; DeleteIntent removes entries from it by index.
     */
    static ArrayList<MusicData> videoList;
    ImageLoader imageLoader = null;
    LayoutInflater inflater;
    /**
     * Static so the static DeleteIntent can build its dialog and reach the content resolver; it
     * holds the Activity given to the most recent constructor.
     */
    static Activity ctx;
    private static final int Edit = 1;
    private static final int Delete = 2;
    private static final int Share = 4;
    private static final int Ringtone_Set = 5;
    private static final int Contact = 6;
    /**
     * Reassigned on every getView call, so it holds the menu built for the most recently bound
     * row; the items are the same for every row and the row's data reaches the listener through
     * the fields below.
     */
    QuickAction quickAction,RingAction;

    InterstitialAd mainInterstitialAd;
    /**
     * Set by openpopMenu just before the menu is shown and read by the action listener, which is
     * how a menu choice learns which file it applies to.
     */
    String musicpath;int musicposition;
    Uri musicuri;

    String Merge_Time, Merge_Size; Long Merge_AlbumId;

    public MyMusicAdpt(Activity activity, ArrayList<MusicData> videoList, ImageLoader imageLoader) {
        this.ctx = activity;
        this.imageLoader = imageLoader;
        this.videoList = new ArrayList<MusicData>();
        this.videoList.addAll(videoList);
        inflater = LayoutInflater.from(this.ctx);
    }

    public class ViewHolder {
        TextView videoName, fileduration, filesize;
        ImageView img_thumbnail, chkbox;
        LinearLayout ll_background, lnr_selection;

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public GetVideoInfo getItem(int position) {
        videoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_music, null);
            holder.videoName = (TextView) convertView.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
            holder.chkbox = (ImageView) convertView.findViewById(R.id.chkbox);
            holder.lnr_selection = (LinearLayout) convertView.findViewById(R.id.lnr_selection);
            holder.fileduration = (TextView) convertView.findViewById(R.id.fileduration);
            holder.filesize = (TextView) convertView.findViewById(R.id.filesize);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();


        }

        // Both branches set the background so a recycled row drops the shading from its previous
        // position.
        if (position % 2 == 0) {
            holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            holder.ll_background.setBackgroundResource(0);
        }

        // A fresh QuickAction with these three items is built for every bound row, replacing the
        // field, with icons taken from the Activity's resources.
        ActionItem delete = new ActionItem(Delete, "Delete", ctx.getResources().getDrawable(R.drawable.delete_icn));
        ActionItem share = new ActionItem(Share, "Share", ctx.getResources().getDrawable(R.drawable.share_icn));
        ActionItem ringtone = new ActionItem(Ringtone_Set, "Set as Ringtone", ctx.getResources().getDrawable(R.drawable.make_rington_icn));

        quickAction = new QuickAction(ctx, LinearLayout.VERTICAL);
        quickAction.addActionItem(delete);
        quickAction.addActionItem(share);
        quickAction.addActionItem(ringtone);

       quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                quickAction.getActionItem(pos);

                if (actionId == Delete) {
                    Log.e("", " == delete ==");
                    // Uses the path and position captured by openpopMenu rather than this row's
                    // position, so the action hits the row whose menu was opened.
                    DeleteIntent(musicpath, musicposition);

                } else if (actionId == Share) {
                    Log.e("", " == share ==");
                    shareIntent(musicuri);
                } else if (actionId == Ringtone_Set) {
                    Set_Ringtone(musicpath);
                }

            }
        });

        holder.videoName.setText(videoList.get(position).getAudioName());
        holder.fileduration.setText("Time : " + videoList.get(position).getDuration());
        holder.filesize.setText("Size : " + videoList.get(position).getSize());

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, videoList.get(position).getAlbumid());


        // Same loading options as the video list except RoundedBitmapDisplayer with a corner
        // radius of 100 pixels, applied to the 150 by 150 scaled bitmap.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(100))
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                })
                .build();
        imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail, options);

        // position is captured as final, so each listener refers to the position at bind time;
        // rebinding a recycled view installs a new listener with the new position.
        holder.lnr_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              openpopMenu(v,videoList.get(position).uri,videoList.get(position).Audiopath,position);

            }
        });

        holder.ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Intent videoIntent = new Intent(ctx, PlayerView.class);
                    Bundle bundle = new Bundle();
                    // The path travels under the key song, so the receiving activity must read
                    // that key.
                    bundle.putString("song", videoList.get(position).getAudioPath());
                    videoIntent.putExtras(bundle);
                    ctx.startActivity(videoIntent);
                }catch (Exception e){}
            }
        });

        return convertView;
    }

    /**
     * Sends the content Uri, not the file path, as EXTRA_STREAM with a generic audio type inside a
     * chooser titled Share File; failures are ignored.
     */
    public void shareIntent(Uri musicuri) {
        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, musicuri);
            ctx.startActivity(Intent.createChooser(share, "Share File"));
        } catch (Exception e) {
        }
    }

    /**
     * Stores the row's Uri, path and position before showing the menu because the action listener
     * reads them from these fields; if quickAction is still null the exception is swallowed.
     */
    public void openpopMenu(View v,Uri musicuri, String musicpath,int musicposition){
        try{
            this.musicuri=musicuri;
            this.musicpath=musicpath;
            this.musicposition=musicposition;

            quickAction.show(v);

        }catch (Exception e){}
    }

    public void ViewPlay(String musicpath) {
        try {
            Intent videoIntent = new Intent(ctx, PlayerView.class);
            Bundle bundle = new Bundle();
            bundle.putString("song", musicpath);
            videoIntent.putExtras(bundle);
            ctx.startActivity(videoIntent);
        } catch (Exception e) {
        }
    }


    /**
     * Registers the file in MediaStore as a ringtone and makes it the default: any existing row
     * for the same path is deleted first so the insert does not add a duplicate, then the new
     * row's Uri goes to RingtoneManager.
     */
    public  void Set_Ringtone(String path)
    {
        // Title is the file name without extension, e.g. /sdcard/Music/song.mp3 gives song.mp3 and
        // then song; a name with no dot makes lastIndexOf return -1 and substring throw, before
        // the try block.
        String audio_name = path.substring(path.lastIndexOf("/") + 1);
        audio_name = audio_name.substring(0, audio_name.lastIndexOf("."));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA,path);
        values.put(MediaStore.MediaColumns.TITLE, audio_name);
        values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, ctx.getResources().getString(com.androidnetworking.R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        //Insert it into the database
        try
        {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri newUri = ctx.getContentResolver().insert(uri, values);
            // Changing the default ringtone needs the WRITE_SETTINGS permission on newer Android;
            // a refusal arrives as an exception that is only logged below.
            RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE,newUri);
            Toast.makeText(ctx, "Rington Appliyed",Toast.LENGTH_SHORT).show();

        }catch (Exception e)
        {
            Log.e("","Error"+e.getMessage());
        }
    }

    /**
     * Shows an Android PopupMenu from R.menu.popup_menu instead of the QuickAction and dispatches
     * on item title text, so the titles must read exactly Share and Delete.
     */
    void showPopupWindow(final View v, final Uri musicUri, final String audiopath, final int position) {

        PopupMenu popup = new PopupMenu(ctx,v);
        try {
            // Reflection finds PopupMenu's private mPopup helper and calls setForceShowIcon(true)
            // so item icons appear; if the field or method is missing the exception is printed and
            // the menu opens without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                                       "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Matching is on the displayed title, so a renamed or translated item no longer
                // matches and the click does nothing but still returns true.
                if (item.getTitle().equals("Share")) {
                    shareIntent(musicUri);

                } else if (item.getTitle().equals("Delete")) {
                    DeleteIntent(audiopath, position);
                }

                return true;
            }
        });
        popup.show(); //showing popup menu

    }

    /**
     * Static so any listener can call it; it depends on the static ctx and videoList set by the
     * constructor.
     */
    public static void DeleteIntent(final String audiopath,  final int pos) {

        new AlertDialog.Builder(ctx)
                .setMessage("Are you sure you want to delete this file ?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                File file = new File(audiopath);
                                // Proceeds when the delete succeeds or the file is already gone,
                                // so an entry whose file vanished elsewhere is still cleaned from
                                // MediaStore and the list; a file that exists but cannot be
                                // deleted is left alone.
                                if (file.delete() || !file.exists()) {
                                    try {

                                        // Removes the MediaStore row for the path, then the list
                                        // item at pos, then notifies MainHome.videoListAdapter;
                                        // any exception, such as pos out of range, silently stops
                                        // the remaining steps.
                                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audiopath);
                                        ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audiopath});
                                        videoList.remove(pos);
                                        MainHome.videoListAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setCancelable(true).show();
    }
}
