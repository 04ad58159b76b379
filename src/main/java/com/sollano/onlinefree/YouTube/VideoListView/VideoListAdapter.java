/*
 * Binds each VideoListItem to a video_list_item row showing thumbnail, title and description,
 * reusing the row view the list hands back when there is one.
 */
package com.sollano.onlinefree.YouTube.VideoListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollano.onlinefree.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoListItem> {

    public VideoListAdapter(Context context, ArrayList<VideoListItem> searchResults) {
        super(context, R.layout.video_list_item, searchResults);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoListItem item = getItem(position);

        // Rows are inflated only when the list has no recycled view; a reused row still gets every
        // field set below, so none of its earlier item's content remains.
        if(convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_item, parent, false);
        }

        ImageView thumbnail = convertView.findViewById(R.id.video_thumbnail);
        TextView title = convertView.findViewById(R.id.video_title);
        TextView description = convertView.findViewById(R.id.video_description);

        // Picasso loads the thumbnail asynchronously, so the image may appear after the row is
        // shown.
        Picasso.with(getContext()).load(item.getThumbnailURL()).into(thumbnail);
        title.setText(item.getTitle());
        description.setText(item.getDescription());

        return  convertView;
    }
}
