// Stand-in for the phone's media store (the MediaStore content provider, authority "media"), with
// the old (before Android 10) rules: rows keep the _data path they are given. Audio and video rows
// live in one SQLite table. Register it with Robolectric.setupContentProvider(..., "media").
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Audio and video share this one table with only these columns, unlike the real
                // media store's separate per-type views and many more columns.
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type TEXT,"
                        + " _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, duration INTEGER,"
                        + " date_added INTEGER, mime_type TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                        + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** "audio" or "video" from content://media/external/audio/media[/id], else null. */
    private static String mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() >= 3 && path.get(2).equals("media") ? path.get(1) : null;
    }

    private static String where(Uri uri, String selection) {
        String where = "media_type = ?" + (uri.getPathSegments().size() > 3 ? " AND _id = ?" : "");
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(mediaType(uri));
        if (uri.getPathSegments().size() > 3) {
            args.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (mediaType(uri) == null) {
            // A URI outside audio/media or video/media gives null here, rather than being handled
            // as the real provider would.
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query("files", projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (mediaType(uri) == null || uri.getPathSegments().size() < 4) {
            return null;
        }
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        String type = mediaType(uri);
        if (type == null) {
            return null;
        }
        ContentValues values = new ContentValues(given);
        values.put("media_type", type);
        // A row without a _data path fails here, because this stub takes the display name and
        // title from that path.
        String name = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getName();
        if (!values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        }
        if (!values.containsKey(MediaStore.MediaColumns.TITLE)) {
            values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert("files", null, values);
        Uri row = ContentUris.withAppendedId(Uri.parse("content://media/external/" + type + "/media"), id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (mediaType(uri) == null) {
            return 0;
        }
        int count = helper.getWritableDatabase().delete("files", where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (mediaType(uri) == null) {
            return 0;
        }
        // Unlike delete and insert, update sends no change notification, so observers of the URI
        // are not told of it.
        return helper.getWritableDatabase().update("files", values, where(uri, selection), whereArgs(uri, selectionArgs));
    }
}
