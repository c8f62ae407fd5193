/*
 * Fills list rows from FeedEntry items. getView reuses or inflates the row layout, binds an AQuery
 * to it, then sets the icon, the HTML-rendered title and description, the date, and a look chosen
 * by entry type. The query field is shared between getView and loadIcon, so prepareView must run
 * first for each row.
 */
package org.zalbetro.phongthuy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;

import java.io.IOException;
import java.io.InputStream;

/**
 * Custom Adapter for ListView.
 */
public final class EntryAdapter extends ArrayAdapter<FeedEntry> {


    private final int layoutResId;
    private AQuery query;


    public EntryAdapter(Context context, int layoutResId) {
        super(context, 0);
        this.layoutResId = layoutResId;
    }


    private View prepareView(View view) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, null);
        }
        // A new AQuery is bound on every call, recycled row or not, because the field still points
        // at whichever row was drawn before.
        query = new AQuery(view);
        return view;
    }


    private void loadIcon(String iconURI, int iconId){
        //In case images are not exist, use logo instead
        try {
            if (iconURI.equals("")){
                query.id(iconId).image(R.mipmap.ic_launcher);
            }else{
                if (iconURI.startsWith("file:///android_asset/")) {
                    //Read asset image
                    String assetName = iconURI.replace("file:///android_asset/", "");
                    InputStream ims = query.getContext().getAssets().open(assetName);
                    Drawable d = Drawable.createFromStream(ims, null);
                    query.id(iconId).image(d);
                    ims.close();
                } else {
                    //Load online image
                    query.id(iconId).image(iconURI);
                }
            }
        } catch (IOException e){
            query.id(iconId).image(R.mipmap.ic_launcher);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = prepareView(view);
        final FeedEntry entry = getItem(position);
        //Load display data
        loadIcon(entry.getIcon(), R.id.entry_icon);
        query.id(R.id.entry_title).text(Html.fromHtml(entry.getTitle()));
        query.id(R.id.entry_description).text(Html.fromHtml(entry.getDescription()));
        query.id(R.id.entry_date).text(entry.getDate());
        //Set the background
        if (entry.getType().equals("highlight")){
            query.id(R.id.entry_arrow).image(android.R.color.transparent);
            query.id(R.id.entry_mainlayout).getView().setBackgroundResource(R.drawable.bg_gradient_highlight);
        }else{
            query.id(R.id.entry_arrow).image(R.drawable.img_arrow);
            query.id(R.id.entry_mainlayout).getView().setBackgroundResource(R.drawable.bg_gradient_platinum);
        }
        return view;
    }
}
