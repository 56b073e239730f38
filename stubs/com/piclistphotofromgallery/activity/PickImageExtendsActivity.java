// Stands in for the gallery picker library's activity: a grid of the image files (jpg, jpeg, png, webp) under the
// Pictures and DCIM folders of external storage, newest first. KEY_ACTION 1 returns the tapped image at once as
// KEY_PATH_IMAGE_RESULT; KEY_ACTION 0 toggles a selection of KEY_LIMIT_MIN_IMAGE..KEY_LIMIT_MAX_IMAGE images and
// "Done" returns them as KEY_DATA_RESULT. Back returns RESULT_CANCELED.
package com.piclistphotofromgallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PickImageExtendsActivity extends Activity {
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_PATH_IMAGE_RESULT = "KEY_PATH_IMAGE_RESULT";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";
    private static final int COLUMNS = 3;

    private final ArrayList<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(60);
    private int action, minImages, maxImages, cellSize;
    private Button btnDone;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra(KEY_ACTION, 1);
        minImages = getIntent().getIntExtra(KEY_LIMIT_MIN_IMAGE, 1);
        maxImages = getIntent().getIntExtra(KEY_LIMIT_MAX_IMAGE, 9);
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        findImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (action == 0) {
            btnDone = new Button(this);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
            root.addView(btnDone);
            updateDone();
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No photos found");
            empty.setPadding(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
            root.addView(empty);
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position).getAbsolutePath());
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void findImages() {
        File storage = Environment.getExternalStorageDirectory();
        File[] roots = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                new File(storage, "Pictures"), new File(storage, "DCIM")};
        LinkedHashMap<String, File> found = new LinkedHashMap<>();
        for (File root : roots) collect(root, found);
        images.addAll(found.values());
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    private void collect(File dir, LinkedHashMap<String, File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) {
                collect(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                found.put(file.getAbsolutePath(), file);
            }
        }
    }

    private void onImageClick(String path) {
        if (action == 1) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PATH_IMAGE_RESULT, path));
            finish();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxImages) {
            selected.add(path);
        } else {
            Toast.makeText(this, "At most " + maxImages + " photos", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        btnDone.setText("Done (" + selected.size() + "/" + maxImages + ")");
        btnDone.setEnabled(selected.size() >= minImages);
    }

    private void done() {
        if (selected.size() < minImages) {
            Toast.makeText(this, "Pick at least " + minImages + " photos", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_DATA_RESULT, new ArrayList<>(selected)));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private Bitmap thumbnail(String path) {
        Bitmap bitmap = thumbs.get(path);
        if (bitmap != null) return bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= cellSize && options.outHeight / (sample * 2) >= cellSize) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) thumbs.put(path, bitmap);
        return bitmap;
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position).getAbsolutePath();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(PickImageExtendsActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = images.get(position).getAbsolutePath();
            boolean isSelected = selected.contains(path);
            int pad = isSelected ? cellSize / 16 : 2;
            view.setPadding(pad, pad, pad, pad);
            view.setBackgroundColor(isSelected ? 0xFF2196F3 : 0xFFE0E0E0);
            view.setImageBitmap(thumbnail(path));
            return view;
        }
    }
}
