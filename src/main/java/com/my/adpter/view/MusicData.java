/*
 * Holds one audio file's name, path, duration and size strings, its content Uri and album id, set
 * by the constructor; MyMusicAdpt reads these to fill rows, build the album art Uri and drive
 * play, share and delete.
 */
package com.my.adpter.view;

import android.net.Uri;

public class MusicData {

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
    public Long getAlbumid() {
        return album_id;
    }


    public String Audioname;
    public String Audiopath;
    public String ADuration;
    public String ASize;
    public Uri uri;
    /**
     * MyMusicAdpt unboxes this into ContentUris.withAppendedId, so a null value there throws.
     */
    public Long album_id;


    public MusicData(String audioname, String audiopath, String ADuration,String ASize,Uri uri,Long album_id)
    {

        this.Audioname = audioname;
        this.Audiopath = audiopath;
        this.ADuration = ADuration;
        this.ASize=ASize;
        this.uri=uri;
        this.album_id=album_id;
    }
}
