// Stand-in for the obfuscated media grid adapter of the Matisse album picker library
// (com.zhihu.matisse.internal.ui.a.a_2), written from its caller PlayOfflineFragment. It shows the rows of
// a media cursor as square thumbnails with a check box: the check box toggles the item in the selected
// items and calls b.a(); a tap on the thumbnail calls d.a(album, item, position) (album unknown here: null).
package com.zhihu.matisse.internal.ui.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Selection changed. */
    public interface b {
        void a();
    }

    /** Item tapped. */
    public interface d {
        void a(Album album, Item item, int adapterPosition);
    }

    private static final ExecutorService THUMBNAILS = Executors.newSingleThreadExecutor();

    private final Context context;
    private final com.zhihu.matisse.internal.b.c selected;
    private Cursor cursor;
    private b selectionListener;
    private d clickListener;

    /**
     * This stub ignores the RecyclerView argument, whereas Matisse's adapter keeps it to refresh
     * the visible cells when the selection changes.
     */
    public a_2(Context context, com.zhihu.matisse.internal.b.c selected, RecyclerView recyclerView) {
        this.context = context;
        this.selected = selected;
    }

    /** Shows the rows of a new media cursor (null clears the grid). */
    public void a(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void a(b listener) {
        selectionListener = listener;
    }

    public void a(d listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CheckBox check = new CheckBox(context);
        cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return new RecyclerView.ViewHolder(cell) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        final Item item = Item.valueOf(cursor);
        FrameLayout cell = (FrameLayout) holder.itemView;
        final ImageView thumbnail = (ImageView) cell.getChildAt(0);
        CheckBox check = (CheckBox) cell.getChildAt(1);
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.isSelected(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.toggle(item);
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.a();
                }
            }
        });
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.a(null, item, holder.getAdapterPosition());
                }
            }
        });
        thumbnail.setImageBitmap(null);
        thumbnail.setTag(item);
        final ContentResolver resolver = context.getContentResolver();
        // This stub fetches MediaStore mini thumbnails on one shared background thread, unlike
        // Matisse, which loads them through the image engine set on its selection spec. The tag
        // check below drops a bitmap that arrives after the cell has been rebound to another item.
        THUMBNAILS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = item.isVideo()
                        ? MediaStore.Video.Thumbnails.getThumbnail(resolver, item.id, MediaStore.Video.Thumbnails.MINI_KIND, null)
                        : MediaStore.Images.Thumbnails.getThumbnail(resolver, item.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                thumbnail.post(new Runnable() {
                    @Override
                    public void run() {
                        if (item.equals(thumbnail.getTag())) {
                            thumbnail.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
