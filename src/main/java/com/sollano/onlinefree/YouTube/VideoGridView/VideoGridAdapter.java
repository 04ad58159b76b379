/*
 * Binds each video item to a grid cell: the thumbnail loaded by Picasso, the title, and a like
 * toggle backed by the collection held statically in VideoGridView, which must therefore be
 * constructed first. Tapping the thumbnail or title starts PlayerActivity with the video id;
 * toggling like updates the stored collection and, in the collection view, drops the unliked item
 * from the grid.
 */
package com.sollano.onlinefree.YouTube.VideoGridView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sollano.onlinefree.PlayerActivity;
import com.sollano.onlinefree.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoGridAdapter extends ArrayAdapter<VideoGridItem> {
    public VideoGridAdapter(Context context, ArrayList<VideoGridItem> itemList) {
        super(context, R.layout.video_grid_item, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideoGridItem videoGridItem = getItem(position);

        // Cells are recycled, so every listener and value below is set again on each bind to match
        // the item at this position.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.video_grid_item, parent, false);
        }

        String videoId = videoGridItem.getId();

        ImageView imageView = convertView.findViewById(R.id.video_thumbnail);
        imageView.setOnClickListener(onClickListener(videoId));
        Picasso.with(getContext()).load(videoGridItem.getThumbnailURL()).into(imageView);

        TextView textView = convertView.findViewById(R.id.video_title);
        textView.setOnClickListener(onClickListener(videoId));
        textView.setText(videoGridItem.getTitle());

        ToggleButton toggleButton = convertView.findViewById(R.id.video_like);
        // The checked state comes from the stored collection, not from the item, so likes made
        // elsewhere show up when a cell is rebound.
        toggleButton.setChecked(VideoGridView.m_myVideoCollection.isLiked(videoId));
        toggleButton.setOnClickListener(onLikeClickListener(videoId, position));

        return convertView;
    }

    private View.OnClickListener onClickListener(final String strVideoId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                // The id travels under the extra key "VIDEO_ID".
                intent.putExtra("VIDEO_ID", strVideoId);
                getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener onLikeClickListener(final String strVideoId, final int nPos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle button has already switched to its new state here
                boolean bChecked = ((ToggleButton) v).isChecked();
                VideoGridView.m_myVideoCollection.setLiked(strVideoId, bChecked);
                // Only the collection view removes the cell, since it lists liked videos alone;
                // other views keep the item with its toggle cleared.
                if (!bChecked && VideoGridView.m_nShowType == VideoGridView.SHOW_TYPE.MY_COLLECTION) {
                    removeItem(nPos);
                }
            }
        };
    }

    /**
     * ArrayAdapter.remove refreshes the grid; pos is the position captured when the cell was
     * bound.
     */
    private void removeItem(int pos) {
        remove(getItem(pos));
    }
}
