/*
 * Each added ActionItem becomes a TextView appended to one LinearLayout, which is the content of a
 * single PopupWindow, so items appear in the order they were added. Positions and action ids reach
 * the listener through click handlers captured when each item is added. The listener is read at
 * tap time, so it can be set before or after the items.
 */
package slideshow.videotomp3.videotoaudioconverterrr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu shown under the tapped view, listing its ActionItems (icon and title) in the given
 * orientation (0 horizontal, 1 vertical). A tap on an item closes the popup and reports the item's
 * position and action id to the listener.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout list;
    private final PopupWindow window;
    /**
     * Kept in step with the layout's children: the item at index i is the view at child index i.
     */
    private final ArrayList<ActionItem> items = new ArrayList<ActionItem>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(orientation);
        // The popup wraps its content in both directions; the last argument makes it focusable.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void addActionItem(final ActionItem item) {
        // The position is the item's index in the list before it is added, so the first item gets
        // 0 and getActionItem(pos) returns this same item.
        final int pos = items.size();
        items.add(item);
        TextView view = new TextView(context);
        view.setText(item.title);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on every tap, even when no listener is set.
                window.dismiss();
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, pos, item.actionId);
                }
            }
        });
        list.addView(view);
    }

    public ActionItem getActionItem(int index) {
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Shows the popup below the anchor view; the same window is reused for every show.
        window.showAsDropDown(anchor);
    }
}
