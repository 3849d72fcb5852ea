/*
 * Adapts a cursor that may be null to a ListView. getCount reports the rows, and getView inflates
 * or reuses a list_item row and fills both text views through the subclass hooks. The hooks read
 * columns by position through getString, which moves the one shared cursor on every call. Item and
 * id are just the position, so no _id column is required.
 */
package com.landavo.music.player.mp3.equalizer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.music.player.mp3.equalizer.R;

/**
 * A ListView adapter over a cursor that needs no _id column. Each row shows a title and a line
 * under it.
 */
public abstract class CursorListAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Not final, so a subclass can swap in a new cursor, and getCount then follows it.
     */
    protected Cursor cursor;

    public CursorListAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // The named column of a row.
    protected String getString(int position, String column) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new one only otherwise.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ((TextView) row.findViewById(R.id.item_title)).setText(getTitle(position));
        ((TextView) row.findViewById(R.id.item_subtitle)).setText(getSubtitle(position));
        return row;
    }

    protected abstract String getTitle(int position);

    protected abstract String getSubtitle(int position);
}
