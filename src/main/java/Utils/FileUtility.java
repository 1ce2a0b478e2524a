/*
 * Builds output paths and display strings for converted audio: getTargetFileName picks the first
 * unused numbered mp3 name in the music folder on external storage, and convertDuration formats
 * milliseconds as mm:ss or h:mm:ss. The methods share no state and need no call order.
 */
package Utils;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtility {


    /**
     * Get target file name.
     * 匹配存在文件直至获得不存在文件
     *
     * @param videoPath 需要转换的视频路径
     * @return 返回目标文件路径
     */

    public static String getTargetFileName(String videoPath) {
        // The video name must contain a dot, because lastIndexOf(".") gives -1 otherwise and
        // substring then throws.
        final String fileName = new File(videoPath).getAbsoluteFile().getName();
        //在目标文件夹下列出所有满足条件的文件
        final List<String> videos = Arrays.asList(new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music").getAbsoluteFile().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Keeps existing names that start with "mp3-" and end with the video's base name
                // plus ".mp3".
                if (name != null && name.startsWith("mp3-") && name.endsWith(fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3")) {
                    return true;
                }
                return false;
            }
        }));

        int postfix = 0;
        String targetFileName;
        // postfix is incremented right after use, so the check reads postfix - 1; with
        // mp3-000-clip.mp3 and mp3-001-clip.mp3 present, the loop yields mp3-002-clip.mp3.
        do {
            //递增三位序号直到对应的mp3文件不存在
            targetFileName = "mp3-" + String.format("%03d", postfix++) + "-" + fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3";
        } while (videos.contains("mp3-" + String.format("%03d", postfix - 1) + "-" + fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3"));
        return new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music", targetFileName).getPath();
    }

    public static String getLong(Cursor audioCursor) {
        return String.valueOf(audioCursor.getLong(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
    }

    /**
     * Coverts time for audio to a String.
     * 返回String 时间格式
     *
     * @param audioDuration 音频时长(毫秒)
     * @return 返回String时间格式
     */

    public static String convertDuration(long audioDuration) {
        long hours;
        try {
            // For 3725000 ms, hours is 1, min is 2 and temp is 5000, giving "1:02:05".
            hours = (audioDuration / (1000 * 60 * 60));
            long min = (audioDuration - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            String minutes = String.valueOf(min);
            if (minutes.length() < 2) {
                minutes = "0" + minutes;
            }
            long temp = (audioDuration - hours * (1000 * 60 * 60) - min
                    * (1000 * 60));
            String seconds = String.valueOf(temp / 1000);
            String strSeconds;
            if (seconds.length() < 2) {
                strSeconds = "0" + seconds;
            } else {
                // temp is below 60000, so the whole-second count never exceeds 59 and keeps both
                // digits.
                strSeconds = seconds.substring(0, 2);
            }
            // Durations under one hour drop the hours field, so 125000 ms gives "02:05"; hours are
            // never zero-padded.
            if (audioDuration < 1 * 60 * 60 * 1000)
                return minutes + ":" + strSeconds;
            else
                return hours + ":" + minutes + ":" + strSeconds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
