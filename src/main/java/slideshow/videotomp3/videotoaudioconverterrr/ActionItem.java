package slideshow.videotomp3.videotoaudioconverterrr;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id handed back on a tap, its title and its icon.
 */
public class ActionItem {
    final int actionId;
    final String title;
    final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
