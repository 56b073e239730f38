/*
 * Lists typefaces as rows, each showing its 1-based number and a sample text drawn in that
 * typeface. The list starts with every font in the assets fonts folder and can be extended with
 * font files from storage. Clicking a row applies its typeface to the optional EditText and passes
 * it to the IFont callback. The sample text comes from the String constructor or updateStatus, and
 * it is shown only when non-empty.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.interfaces.IFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mylibsutil.util.L;

public class ListFontAdapter extends BaseAdapter {
    private static final String TAG = "ListFontAdapter";
    private Context mContext;
    /**
     * Rebuilt as a new list by each addFontFromAssets call; a font's index here is its row
     * position.
     */
    private ArrayList<Typeface> mListFont;
    private EditText mEditText;
    private String textContent;
    private IFont iFont;

    /**
     * This form keeps the EditText that clicks restyle. textContent stays null, so rows keep the
     * layout's own text until updateStatus supplies some.
     */
    public ListFontAdapter(Context mContext, EditText mEditText, IFont iFont) {
        this.mContext = mContext;
        this.mEditText = mEditText;
        this.iFont = iFont;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    /**
     * This form has no EditText, so clicks only reach iFont. The string becomes the sample text
     * for every row.
     */
    public ListFontAdapter(Context mContext, String textView, IFont iFont) {
        this.mContext = mContext;
        this.iFont = iFont;
        this.textContent = textView;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    /**
     * Sets the sample text and redraws the rows. An empty or null value leaves each row's text
     * unchanged.
     */
    public void updateStatus(String status) {
        this.textContent = status;
        notifyDataSetChanged();
    }

    public String getCurrentStatus() {
        return textContent;
    }

    /**
     * Reloads the asset fonts first, which discards any file fonts added before, then appends one
     * typeface per file. After two calls, the list holds the assets plus only the second call's
     * files.
     */
    public void addMoreFonts(File[] fontFiles) {
        addFontFromAssets();
        for (File fontFile : fontFiles) {
            Typeface typeface = Typeface.createFromFile(fontFile.getAbsolutePath());
            mListFont.add(typeface);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list from every file listed under the assets fonts folder, in the order
     * AssetManager.list returns them. On an IOException the list stays empty, and no error reaches
     * the caller. It does not notify observers: addMoreFonts does that afterwards, but a direct
     * outside call needs notifyDataSetChanged to refresh the rows.
     */
    public void addFontFromAssets() {
        mListFont = null;
        mListFont = new ArrayList<>();
        AssetManager mgr = mContext.getAssets();
        try {
            String[] list = mgr.list("fonts");
            for (String aList : list) {
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + aList);
                mListFont.add(tf);
                L.e(TAG, "FONT NAME: " + aList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mListFont.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per new row and kept in the tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_row_type, null);
            ViewHolder findTag = new ViewHolder(convertView);
            convertView.setTag(findTag);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final Typeface typeface = mListFont.get(position);
        holder.txtContent.setTypeface(typeface);
        // Skipped for null or empty text, so a recycled row keeps whatever text it showed before.
        if (!TextUtils.isEmpty(textContent)) {
            holder.txtContent.setText(textContent);
        }
        // Shown numbers start at 1: position 0 reads "1." and position 4 reads "5.".
        holder.txtIndex.setText(String.valueOf(position + 1) + ".");
        // The listener captures this row's typeface and is replaced on each bind. Either target
        // may be absent, and each is updated only if it is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText != null) {
                    mEditText.setTypeface(typeface);
                }
                if (iFont != null) {
                    iFont.OnFont(typeface);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.txtStt)
        TextView txtIndex;
        @BindView(R.id.txt_name)
        TextView txtContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
