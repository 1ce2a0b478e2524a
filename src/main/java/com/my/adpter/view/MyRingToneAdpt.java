/*
 * Backs a list of audio files with rows showing each file's name, duration, size and album-art
 * thumbnail, and offers a confirmation dialog that deletes a file from disk and from the media
 * store. The constructor copies the given list into a static field and keeps the context in a
 * static field, so the static DeleteIntent works on whatever the most recently constructed adapter
 * stored. Row taps pass the item's path to MainHome methods, so the context must be a MainHome.
 * getView reuses row views through a ViewHolder stored in each view's tag.
 */
package com.my.adpter.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatix.tab.view.slider.Ringtone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

import slideshow.videotomp3.videotoaudioconverter.MainHome;
import slideshow.videotomp3.videotoaudioconverter.R;

public final class MyRingToneAdpt extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance and replaced by each new constructor call;
     * DeleteIntent needs it for the dialog and the content resolver.
     */
    static Context ctx;
    /**
     * Static list read by getCount and getView and shrunk by DeleteIntent, so every instance shows
     * the same rows.
     */
    static ArrayList<GetRingTonInfo> videoList;
    ImageLoader imageLoader = null;

    public MyRingToneAdpt(Context context, ArrayList<GetRingTonInfo> videoList, ImageLoader imgloader) {


        ctx = context;
        this.imageLoader = imgloader;

        // Copies the caller's list, so removals in DeleteIntent change only this copy and later
        // edits to the caller's list do not reach the rows.
        MyRingToneAdpt.videoList = new ArrayList<GetRingTonInfo>();
        MyRingToneAdpt.videoList.addAll(videoList);


        inflater = LayoutInflater.from(ctx);


    }


    /**
     * pos must index the current static list; removing it shifts later rows down, e.g. deleting
     * pos 2 of 5 rows leaves 4, and the old row 3 becomes row 2.
     */
    public static void DeleteIntent(final String audiopath, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Are you sure you want to delete this file ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File fdelete = new File(audiopath);
                        // A file that is already gone still loses its media store entry and row.
                        if (fdelete.delete() || !fdelete.exists()) {

                            // If the resolver delete or the list removal throws, the exception is
                            // dropped and the notify is skipped, so the row can stay on screen.
                            try {
                                // Remove the entry from the media store as well
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(audiopath);
                                ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audiopath});
                                videoList.remove(pos);
                                // Refreshes the adapter held in Ringtone.videoListAdapter; since
                                // the list is static, that adapter sees the removal whichever
                                // instance it is.
                                Ringtone.videoListAdapter.notifyDataSetChanged();

                            } catch (Exception e) {

                            }
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })

                .setCancelable(true)
                .show();
    }

    @Override
    public int getCount() {

        // Reflects the static copy, so it drops by one after each successful delete.
        return videoList.size();
    }

    @Override
    public GetVideoInfo getItem(int position) {

        videoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {

        // Uses the position as the id, so ids follow list order rather than the file.
        return position;
    }

    public class ViewHolder {
        TextView videoName, filesize, fileduration;
        ImageView img_thumbnail, chkbox;
        LinearLayout ll_background, lnr_selection;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {

            holder = new ViewHolder();
            // Inflated with a null parent, so layout params set on the row's root in XML are not
            // applied.
            view = inflater.inflate(R.layout.row_music, null);
            holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
            holder.chkbox = (ImageView) view.findViewById(R.id.chkbox);
            holder.lnr_selection = (LinearLayout) view.findViewById(R.id.lnr_selection);
            holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
            holder.filesize = (TextView) view.findViewById(R.id.filesize);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Even rows get a light fill and odd rows lose it; the else branch matters because a
        // recycled view keeps the fill from its last position.
        if (position % 2 == 0) {
            holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            holder.ll_background.setBackgroundResource(0);
        }

        holder.videoName.setText(videoList.get(position).getAudioName());
        holder.fileduration.setText("Time : " + videoList.get(position).getDuration());
        holder.filesize.setText("Size : " + videoList.get(position).getSize());

        Uri imgArt = Uri.parse("content://media/external/audio/albumart");
        imgArt = ContentUris.withAppendedId(imgArt, videoList.get(position).getAlbumid());
        // Options are rebuilt on every bind; resetViewBeforeLoading clears a recycled thumbnail so
        // old art is not shown while loading, and the post-processor scales each decoded bitmap to
        // 150 by 150 before the rounded displayer draws it.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(100)).postProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                })
                .build();
        imageLoader.displayImage(imgArt.toString(), holder.img_thumbnail, options);


        // Listeners are set again on each bind so they capture this call's position, not the one a
        // recycled view was first built for.
        holder.lnr_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome) ctx).open_Ringtone(v, videoList.get(position).uri, videoList.get(position).Audiopath, position);

            }

        });

        // Tapping the row background passes only the audio path to MainHome, while the selection
        // area also passes the item's uri and position.
        holder.ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome) ctx).ViewPlay(videoList.get(position).Audiopath);
            }

        });


        return view;
    }


}
