/*
 * Holds one audio entry's name, path, duration and size text, list position, album id and a
 * selection flag; the constructor fills every field and the getters return them, with setSelected
 * the only method that changes state afterwards.
 */
package com.my.adpter.view;

public class GetAudioData {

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

    public int getPosition() {
        return Aposition;
    }

    public boolean isSelected() {
        return AChecked;
    }

    public void setSelected(boolean selected) {
        AChecked = selected;
    }

    public Long getAlbumid() {
        return album_id;
    }


    public String Audioname;
    public String Audiopath;
    public String ADuration;
    public String ASize;
    public int Aposition;
    public Long album_id;
    /**
     * The false initializer is always replaced by the constructor's AChecked argument.
     */
    public boolean AChecked=false;

    public GetAudioData(String audioname, String audiopath, String ADuration,String ASize,int Aposition,boolean AChecked,Long album_id) {

        this.Audioname = audioname;
        this.Audiopath = audiopath;
        this.ADuration = ADuration;
        this.ASize=ASize;
        this.Aposition=Aposition;
        this.AChecked=AChecked;
        this.album_id=album_id;

    }
}
