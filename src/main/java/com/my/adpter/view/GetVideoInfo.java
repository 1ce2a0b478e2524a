/*
 * Stores one video's name, file path, thumbnail Uri string, duration and size text and an optional
 * Bitmap as public fields, filled once by the constructor and read back through getters.
 */
package com.my.adpter.view;

import android.graphics.Bitmap;

public class GetVideoInfo
{
    public String videoName;
    public String VideoPath;
    /**
     * Kept as a string, not a Uri; GrtvideoAdpt hands it straight to the image loader to fetch the
     * row thumbnail.
     */
    public String VideoThumbUri;
    public String Duration;
    public String Size;



    public String getVideoName()
    {
        return videoName;
    }
    public String getvideoPath()
    {
        return VideoPath;
    }

    public String getVideoThumbUri() {
        return VideoThumbUri;
    }

    public String getVideoDuration() {
        return Duration;
    }
    public String getVideoSize(){return Size;}
    public Bitmap bp;
    public Bitmap getVideoBitmap() {
        return bp;
    }


    /**
     * Argument order is name, thumbnail Uri, then path, unlike the field order, so swapping the
     * two strings still compiles.
     */
    public GetVideoInfo(String videoname, String VideoThumbUri, String videopath, String Duration, String Size, Bitmap bp)
    {

        this.videoName = videoname;
        this.VideoThumbUri = VideoThumbUri;
        this.VideoPath = videopath;
        this.Duration = Duration;
        this.Size = Size;

        this.bp = bp;

    }
}
