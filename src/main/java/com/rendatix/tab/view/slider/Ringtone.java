/*
 * Shows a list of audio files from the media store whose path contains the app's folder name
 * followed by "/ringtones", newest first. It follows the same flow as the music page: onCreateView
 * sets up the image loader and the static list view, and each onResume runs a background task.
 * That task builds one GetRingTonInfo per row and sets a new MyRingToneAdpt on the list view. The
 * list, list view and adapter are static fields, shared by every instance of this fragment.
 */
package com.rendatix.tab.view.slider;

import Utils.ConUtility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my.adpter.view.GetRingTonInfo;
import com.my.adpter.view.MyRingToneAdpt;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import slideshow.videotomp3.videotoaudioconverter.R;

public class Ringtone extends Fragment  {

	ImageLoader imgLoader;
	public static ListView listview;
	public static ArrayList<GetRingTonInfo> videoDataList;
	public static final String ARG_PAGE = "ARG_PAGE";
	static Context context;
	public static MyRingToneAdpt videoListAdapter;
	
	public static Fragment newInstance(int page, Context cont) {
		Bundle args = new Bundle();
		context=cont;
		args.putInt(ARG_PAGE, page);
		Ringtone fragment = new Ringtone();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("", "on attch");
	}

	/**
	 * Runs each time the page comes back to the foreground, so ringtones added in the meantime
	 * appear after a fresh query.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each reload fills a list of its own, so two loads never add to the same one.
		videoDataList = new ArrayList<GetRingTonInfo>();
		new loadCursordata().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.rington_tab, container, false);

		
		// Gives the fragment an empty list before the first load; onResume replaces it again
		// before it queries.
		videoDataList = new ArrayList<GetRingTonInfo>();
		
		// Calls getActivity(), so it relies on the fragment being attached, which holds while
		// onCreateView runs.
		initImageLoader( );
		
		listview = (ListView) view.findViewById(R.id.listview);
		
			
		return view;

	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * Images are cached in memory and on disc, decoded as RGB_565 and faded in over 400 ms; the
	 * memory cache keeps weak references.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		// ImageLoader is a process-wide singleton; the reference is kept for the adapter built
		// after each load.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * Queries the media store off the main thread, then hands the collected rows to a new adapter
	 * on the main thread.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		ProgressDialog pd= null;
		// Taken while the fragment is attached; the load may end after it is detached.
		final Activity activity = getActivity();
		final ArrayList<GetRingTonInfo> rows = videoDataList;

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		protected Boolean doInBackground(Void... params) {
	      
	    	String[] projection =        {
		               Audio.Media._ID,       
		               Audio.Media.DATA,
		               Audio.Media.DISPLAY_NAME,
		               Audio.Media.SIZE,
		               Audio.Media.DURATION,
		               Audio.Media.DATE_ADDED,
		               Audio.Media.ALBUM ,
		               Audio.Media.ALBUM_ID
		      };
	    	
	    	// The ? placeholder is filled from the argument array, so the path pattern is bound as
	    	// a value rather than joined into the SQL text.
	    	String selection = MediaStore.Audio.Media.DATA
					+ " like ? ";

			String selectionArgs = activity.getResources().getString(R.string.folder_name) + "/ringtones";
		             
					// managedQuery leaves the cursor's lifecycle to the activity; DATE_ADDED DESC
					// puts the newest ringtones first.
					ecursor = activity.managedQuery(Audio.Media.EXTERNAL_CONTENT_URI, 
		                   projection, 
		                   selection, 
		                   new String[] {"%" + selectionArgs + "%" },  
		                   Audio.Media.DATE_ADDED + " DESC");
		             if(ecursor.moveToFirst())
		             {
		            
				 do
				    {
				
		               // Builds the item's content URI by appending the value that
		               // ConUtility.getLong gives for the current row to the external audio URI.
		               Uri contentUri = Uri.withAppendedPath(Audio.Media.EXTERNAL_CONTENT_URI,ConUtility.getLong(ecursor)); 
					int nameColumn   = ecursor.getColumnIndexOrThrow(Audio.Media.DISPLAY_NAME);
					String name = ecursor.getString(nameColumn);

		             int  dataColumn       = ecursor.getColumnIndex(Audio.Media.DATA); 
			        
			        String audioPath = ecursor.getString(dataColumn);
			        
					// duration
					int duration=ecursor.getColumnIndexOrThrow(Audio.Media.DURATION);
					long time = ecursor.getLong(duration);
					// Gives minutes:seconds with two digits for each part, so 65000 ms gives 1
					// minute and 65 - 60 = 5 seconds, "01:05".
					String duration_time=String
							.format("%02d:%02d",
									
									TimeUnit.MILLISECONDS.toMinutes(time),
									TimeUnit.MILLISECONDS.toSeconds(time)
											- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes(time)));
					// size
					int sizeColumn=ecursor.getColumnIndexOrThrow(Audio.Media.SIZE);
					// Size is read as an int and shown in decimal units, so 1500000 bytes gives
					// "1.5 MB".
					int size = ecursor.getInt(sizeColumn); 
					
					Log.e("", "name "+name);
					Log.e("", "vid duration"+duration_time);
					Log.e("", "vid size"+humanReadableByteCount(size, true));
					
					int albumIdColumn = ecursor.getColumnIndexOrThrow(Audio.Media.ALBUM_ID);
					Long albumId = ecursor.getLong(albumIdColumn);
					Log.e("", "===album id"+albumId);
					// Each row gives name, file path, formatted duration, formatted size, content
					// URI and album id, in that order.
					GetRingTonInfo music_data= new GetRingTonInfo(name,
												audioPath,
												duration_time,
												humanReadableByteCount(size, true),
												contentUri,
												albumId);
					
										rows.add(music_data);
				
		          }while(ecursor.moveToNext());
		        
		        }
		            
			// Always returns true, and onPostExecute does not read the result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread, so it may touch views; it uses the activity taken when the
			// task was built and the loader set in initImageLoader.
			videoListAdapter = new MyRingToneAdpt(activity,
					rows,imgLoader);
			listview.setAdapter(videoListAdapter);
		}

	}

}
