/*
 * Base adapter for ListView and GridView. It inflates a row from layoutId only when no recycled
 * row is supplied, keeps a ViewHolder in the row's tag, and calls the subclass's convert to bind
 * one item. The ViewHolder caches each child view by id, so findViewById runs only once per id per
 * row.
 */
package com.qz.zhengding.travel.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView / GridView 通用 Adapter：子类在 convert 中绑定一条数据
 */
public abstract class CustomAdapter<T> extends BaseAdapter {

    protected Context context;
    protected int layoutId;
    /**
     * The adapter reads this list directly and keeps no copy, so changes to it show after
     * notifyDataSetChanged.
     */
    protected List<T> datas;

    public CustomAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view shows nothing rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds or null check here; this relies on callers staying within getCount, which is 0
        // for a null list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, because the list view
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            // The holder travels with the row, so a recycled row brings back its cached child
            // views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called for both new and recycled rows, so convert must set every field it uses;
        // otherwise old values from another item stay on screen.
        convert(holder, position, getItem(position));
        return convertView;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    public static class ViewHolder {

        private final View convertView;
        /**
         * Cache from view id to child view, filled lazily by getView.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // Looked up only on first use; a missing id stores null and is searched again on
                // the next call.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked: asking for the wrong view type fails with ClassCastException
            // where the result is used.
            return (V) view;
        }

        /**
         * Returns the holder so calls can be chained.
         */
        public ViewHolder setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
            return this;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
