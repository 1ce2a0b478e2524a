/*
 * Carries one audio item's display name, file path, duration and size strings, content Uri and
 * album id; the constructor stores all six in public fields and each getter returns one of them
 * unchanged.
 */
package com.my.adpter.view;

import android.net.Uri;

public class GetRingTonInfo
{

    public String getAudioName() {
        return Audioname;
    }

    public String getAudioPath() {
        return Audiopath;
    }


    public String getDuration() {
        return ADuration;
    }

    public String getSize() {
        return ASize;
    }

    public  Uri getURI() {
        return uri;
    }
    public  Long getAlbumid() {
        return album_id;
    }


    public String Audioname;
    public String Audiopath;
    public String ADuration;
    public String ASize;
    public Uri uri;
    /**
     * Boxed Long, so it may be null, and getAlbumid returns it as is.
     */
    public Long album_id;


    public GetRingTonInfo(String audioname, String audiopath, String ADuration,String ASize,Uri uri,Long album_id)
    {
        this.Audioname = audioname;
        this.Audiopath = audiopath;
        this.ADuration = ADuration;
        this.ASize=ASize;
        this.uri=uri;
        this.album_id=album_id;
    }
}
