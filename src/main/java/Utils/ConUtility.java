/*
 * Reads values from the cursor's current row by column name; getColumnIndexOrThrow throws
 * IllegalArgumentException when the column is absent.
 */
package Utils;

import android.database.Cursor;
import android.provider.MediaStore;

public class ConUtility {

    //从Cursor中抽取_id属性
    public static String getLong(Cursor cursor) {
        // The row's _ID is read as a long and returned as its decimal string.
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
    }

    //从Cursor中抽取指定属性并转换成时间格式
    public static String getTime(Cursor audioCursor, String property) {
        return TimeUtility.toFormattedTime(ConUtility.getInt(audioCursor, property));
    }

    public static int getInt(Cursor cursor, String string) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(string));
    }

}
