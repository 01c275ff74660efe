// Stand-in for the picture list screen of the yuyh image selector library
// (com.yuyh.library.imgsel.ui.ISListActivity), written from its callers PlaySelectActivity,
// CameraFragmentController and CameraController2 (extras "config" = d.b and "videoUrl"). It lists the
// device's pictures (MediaStore, newest first) in a grid under a title bar with back and camera buttons.
// A picked picture starts LoadingActivity with "picture" (its path) and the video as LoadingActivity reads
// it: a null or http URL as "videoUrl", anything else as the local path "video". The camera button starts
// PicSelectActivity with "videoUrl". Both screens are named by class name.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuyh.library.imgsel.d.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds its views in code: a title bar coloured from the config, whose back button only finishes,
 * over a three-column grid backed by a MediaStore cursor that stays open until onDestroy. A tap
 * moves that cursor to the tapped position to read the path. Thumbnails decode at one eighth size
 * on one shared background thread and are shown only if the cell's tag still holds the same path,
 * so a recycled cell keeps only its newest picture.
 */
public class ISListActivity extends Activity {
    private static final String LOADING_ACTIVITY = "com.quadevo.facechanger.ui.LoadingActivity";
    private static final String PIC_SELECT_ACTIVITY = "com.quadevo.facechanger.ui.PicSelectActivity";
    private static final ExecutorService THUMBNAILS = Executors.newSingleThreadExecutor();

    private String videoUrl;
    private Cursor pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        b config = (b) getIntent().getSerializableExtra("config");
        videoUrl = getIntent().getStringExtra("videoUrl");
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        ImageView camera = new ImageView(this);
        camera.setImageResource(android.R.drawable.ic_menu_camera);
        titleBar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleBar.addView(new View(this), new LinearLayout.LayoutParams(0, barHeight, 1));
        titleBar.addView(camera, new LinearLayout.LayoutParams(barHeight, barHeight));
        if (config != null) {
            titleBar.setBackgroundColor(config.titleBarColor);
            if (config.backResId != 0) {
                back.setImageResource(config.backResId);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(config.titleBarColor);
            }
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(ISListActivity.this, PIC_SELECT_ACTIVITY);
                intent.putExtra("videoUrl", videoUrl);
                startActivity(intent);
                finish();
            }
        });

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        pictures = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        grid.setAdapter(new PictureAdapter(this, pictures));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pictures.moveToPosition(position);
                pick(pictures.getString(pictures.getColumnIndex(MediaStore.Images.Media.DATA)));
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Starting LoadingActivity here and then finishing differs from the library, whose list screen
     * returns the chosen paths to its caller as an activity result.
     */
    private void pick(String picturePath) {
        Intent intent = new Intent().setClassName(this, LOADING_ACTIVITY);
        intent.putExtra("picture", picturePath);
        if (videoUrl == null || videoUrl.startsWith("http")) {
            intent.putExtra("videoUrl", videoUrl);
        } else {
            intent.putExtra("video", videoUrl);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictures != null) {
            pictures.close();
        }
    }

    private static class PictureAdapter extends CursorAdapter {
        PictureAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ImageView view = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ImageView image = (ImageView) view;
            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            image.setImageBitmap(null);
            image.setTag(path);
            THUMBNAILS.execute(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path != null && path.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }
}
