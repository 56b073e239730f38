/*
 * Binds MoreApp entries to rows of a layout chosen by the caller, reusing convertView and loading
 * each icon through ExtraUtils. The list is held by reference.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.raltavan.R;

import java.util.List;

import mylibsutil.util.ExtraUtils;

/**
 * Shared by the menu's app lists: each row or cell inflates the given item layout and shows the
 * app's icon (image_icon_app) and name (text_app_title_name). getItem returns the MoreApp.
 */
public class MoreAppAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MoreApp> listApp;
    private final int layoutItem;

    /**
     * Package-private, so only the subclasses in this package construct it.
     */
    MoreAppAdapter(Activity activity, List<MoreApp> listApp, int layoutItem) {
        this.activity = activity;
        this.listApp = listApp;
        this.layoutItem = layoutItem;
    }

    @Override
    public int getCount() {
        return listApp.size();
    }

    @Override
    public MoreApp getItem(int position) {
        return listApp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The given layout must contain text_app_title_name and image_icon_app, or the lookups
            // below return null and binding the row fails.
            convertView = LayoutInflater.from(activity).inflate(layoutItem, parent, false);
        }
        MoreApp app = listApp.get(position);
        ((TextView) convertView.findViewById(R.id.text_app_title_name)).setText(app.getName());
        ExtraUtils.displayImage(activity, (ImageView) convertView.findViewById(R.id.image_icon_app), app.getUrlIcon());
        return convertView;
    }
}
