/*
 * Gives MediaStore lists one row layout and one click path. onCreateViewHolder inflates list_item,
 * and onBindViewHolder moves the shared cursor to the bound row before calling the title and
 * subtitle hooks. A click moves the cursor to its row again before onItemClick, because binding
 * other rows moves it in between. Subclasses read columns through getString, which reads whatever
 * row the cursor is on.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavo.music.player.mp3.equalizer.R;

/**
 * A RecyclerView adapter over a MediaStore cursor. Each row shows a title and a line under it; a
 * tap calls onItemClick with the cursor moved to that row.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<CursorRecyclerAdapter.ViewHolder> {

    protected final Context context;
    /**
     * Final, so an adapter's rows are fixed at construction; a null cursor gives an empty list.
     */
    private final Cursor cursor;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        holder.title.setText(getTitle(cursor));
        holder.subtitle.setText(getSubtitle(cursor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the row is the holder's current adapter position rather
                // than the one captured at bind.
                int row = holder.getAdapterPosition();
                cursor.moveToPosition(row);
                onItemClick(row, cursor);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Reads the current row only; getColumnIndexOrThrow throws IllegalArgumentException when the
     * column is absent.
     */
    protected static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected abstract String getTitle(Cursor cursor);

    protected abstract String getSubtitle(Cursor cursor);

    protected abstract void onItemClick(int position, Cursor cursor);
}
