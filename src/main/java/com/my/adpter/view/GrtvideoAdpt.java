/*
 * Backs a list of videos: getView inflates or recycles a row, shows name, duration and size, loads
 * the thumbnail through Universal Image Loader and reports taps to the hosting VideoSelection
 * activity by position. Rows are recycled through a ViewHolder stored as the view's tag. The
 * adapter works on its own copy of the list given to the constructor, so later changes to the
 * caller's list do not show up here.
 */
package com.my.adpter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

import slideshow.videotomp3.videotoaudioconverter.R;
import slideshow.videotomp3.videotoaudioconverter.VideoSelection;

public final class GrtvideoAdpt extends BaseAdapter {

	ArrayList<GetVideoInfo> videoList;
     ImageLoader imageLoader=null;
    LayoutInflater inflater;
    Context ctx;
	public GrtvideoAdpt(Context ctx,ArrayList<GetVideoInfo> videoList, ImageLoader imageLoader) {
        this.ctx=ctx;
		this.imageLoader = imageLoader;
		// Copies the caller's items into a new list; the argument must be non-null, and adding to
		// or removing from it afterwards leaves this adapter unchanged.
		this.videoList = new ArrayList<GetVideoInfo>();
		this.videoList.addAll(videoList);
        inflater =  LayoutInflater.from(this.ctx);
    }


    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {

        TextView videoName,fileduration,filesize;
        ImageView img_thumbnail;
        LinearLayout ll_background;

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.custom_row_video, null);
            holder.videoName = (TextView) convertView.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
            holder.fileduration = (TextView) convertView.findViewById(R.id.fileduration);
            holder.filesize = (TextView) convertView.findViewById(R.id.filesize);

			convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();


        }

            // Even positions get a fixed background colour and odd ones have it cleared, giving
            // alternating shading; both branches are needed because a recycled row keeps whatever
            // background its previous position set.
            if(position%2==0)
            {
                holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
            }
            else
            {
                holder.ll_background.setBackgroundResource(0);
            }

			holder.videoName.setText(videoList.get(position).getVideoName());
            holder.fileduration.setText("Time : "+videoList.get(position).getVideoDuration());
            holder.filesize.setText("Size : "+videoList.get(position).getVideoSize());

        // Options are rebuilt on every getView call: an empty Uri shows a transparent colour, the
        // view is cleared before loading so a recycled row does not show an old thumbnail, and
        // images are decoded with power-of-two subsampling, then scaled to exactly 150 by 150
        // pixels regardless of aspect ratio.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                })
                .build();

        imageLoader.displayImage(videoList.get(position).getVideoThumbUri(), holder.img_thumbnail, options);

        // Replaces any listener left on a recycled row; the handler casts the Context to
        // VideoSelection, so the adapter must be created with that activity or a click throws
        // ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoSelection) ctx).callIntent(position);
            }
});

        return convertView;
	}
}
