package Utils;

import java.util.ArrayList;

/**
 * Shared lists that MainHome.merge fills with one audio file's album id, path, name, size and time.
 */
public class ArryListView {
    public static ArrayList<Long> AlbumId = new ArrayList<Long>();
    public static ArrayList<String> PATH = new ArrayList<String>();
    public static ArrayList<String> Name = new ArrayList<String>();
    public static ArrayList<String> Size = new ArrayList<String>();
    public static ArrayList<String> Time = new ArrayList<String>();
}
