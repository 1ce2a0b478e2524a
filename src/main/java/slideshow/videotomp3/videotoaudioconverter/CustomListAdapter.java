/*
 * Grid adapter that shows each DataParser as a Glide-loaded image with its name, and opens the
 * item's path as a URI when the image is tapped. It reads the caller's list directly rather than a
 * copy of its own, so count and items follow that list.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DataParser> items;

    public CustomListAdapter(Context context, ArrayList<DataParser> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;

        // Reuses the recycled row when the grid passes one in, and inflates list_item only when
        // none is given.
        if(row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item, viewGroup, false);
        }

        final DataParser currentItem = (DataParser) getItem(i);

        ImageView img = row.findViewById(R.id.id_img);
        TextView title = row.findViewById(R.id.list_appname);

        // The art string is loaded by Glide into a 200x200 target.
        Glide.with(context)
                .load(currentItem.getArt()) // image url
                .centerCrop()
                .fitCenter()
                .override(200, 200)
                .into(img);  // imageview object

        title.setText(currentItem.getName());

        // A new listener is attached on each bind, replacing the one left from the row's previous
        // position.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url=currentItem.getPath();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because both activities pass the application context, not an
                // activity, to this adapter.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        return row;
    }
}
