/*
 * Binds a list of channel maps to rows. getView reuses or inflates a row, fills the name from
 * "channel_name", colours the row picked by setSelectedIndex and starts an ImageLoader for the
 * "image" address. The ImageView's tag records the address the row currently wants. A row whose
 * tag differs gets the placeholder icon and a new download. The loader shows its result only if
 * the tag still matches, so a late image never lands on a row reused for another channel.
 */
package com.alnera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnera.abanglatvapps.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/** Rows of channels: each shows the channel's name and its image; the chosen row is marked. */
public class imageAdapter extends BaseAdapter {
    /**
     * Colour of the selected row; every other row is set transparent, so a reused row never keeps
     * an old highlight.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#551565C0");

    private final Context con;
    private final ArrayList<HashMap<String, String>> data;
    /**
     * -1 matches no position, so no row is marked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public imageAdapter(Context con, ArrayList<HashMap<String, String>> data, int type) {
        this.con = con;
        this.data = data;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the visible rows so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(con).inflate(R.layout.channel_row, parent, false);
        ((TextView) row.findViewById(R.id.channel_name)).setText(data.get(position).get("channel_name"));
        row.setBackgroundColor(position == selectedIndex ? SELECTED_COLOR : Color.TRANSPARENT);

        String image = data.get(position).get("image");
        ImageView imageView = (ImageView) row.findViewById(R.id.channel_image);
        // An equal tag means a load for this address already ran or is running, so nothing
        // restarts. A fresh row has a null tag, which never equals a string, so its first bind
        // always loads.
        if (!image.equals(imageView.getTag())) {
            imageView.setTag(image);
            imageView.setImageResource(R.drawable.icon);
            new ImageLoader(imageView, image).execute();
        }
        return row;
    }

    /** Fetches a row's image off the main thread, and shows it if the row still wants it. */
    private static class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;

        ImageLoader(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, whether a bad address, a network error or a failed read, gives
                // null; onPostExecute ignores it and the placeholder stays.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. The tag check drops an image whose row was rebound to
            // another address while the download ran.
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
