/*
 * Backs a picture grid of up to nine image URLs, adds a trailing add cell while fewer than nine
 * are present, and tracks per-image upload progress. A caller first calls setUploadState with the
 * positions to upload. getView then starts one upload per listed position, using pendingUrls to
 * avoid repeats as the grid redraws, and the BitUpLoads callback either marks success or adds the
 * URL to failedUrls. The urls list is shared with the caller and changed in place when a picture's
 * delete icon is tapped, and tapping a cell either calls the add listener or opens a preview of
 * all pictures.
 */
package com.aldano.game.future.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.PicPreviewActivityNew;
import com.aldano.game.utils.BitUpLoads;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.views.CircleProgressBar;
import com.aldano.library.log.DLOG;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private OnAddClickListener listener;
    private ArrayList<String> urls;
    /**
     * True while a caller has requested uploads; cleared when any picture is deleted.
     */
    private Boolean uploading = false;
    /**
     * Positions to upload, set by setUploadState and cleared on delete.
     */
    private ArrayList<Integer> loadingPositions = new ArrayList<>();
    /**
     * URLs whose upload has already been started, so each starts only once across repeated getView
     * calls.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();
    /**
     * URLs whose last upload failed; their cells show an error state that retries on tap.
     */
    private ArrayList<String> failedUrls = new ArrayList<>();
    private BitUpLoads uploader;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public PicGridAdapter(Context context, ArrayList<String> urls, OnAddClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.urls = urls;
        uploader = new BitUpLoads(context);
    }

    /**
     * Example: 4 URLs give 5 cells, the fifth being the add cell; at 9 URLs there is no add cell.
     */
    @Override
    public int getCount() {
        if (urls.size() < 9) {
            return urls.size() + 1;
        } else {
            return urls.size();
        }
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
    public View getView(final int position, View itemView, ViewGroup parent) {
        final GridHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.show_picture_grid_item_new, parent, false);
            holder = new GridHolder();
            holder.image = (ImageView) itemView.findViewById(R.id.id_item_image);
            holder.selectIcon = (ImageView) itemView.findViewById(R.id.id_item_select);
            holder.cardView = itemView.findViewById(R.id.cv);
            holder.addIcon = (ImageView) itemView.findViewById(R.id.add_ico);
            holder.progressBar = (CircleProgressBar) itemView.findViewById(R.id.cp_progress);
            holder.progressRoot = itemView.findViewById(R.id.cp_root);
            holder.imageClickArea = itemView.findViewById(R.id.id_item_image);
            itemView.setTag(holder);
        } else {
            holder = (GridHolder) itemView.getTag();
        }

        // Each card is square, a third of the screen width less 6.233 dp.
        ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
        params.width = GameEnvironment.getScreenWidth() / 3 - DeviceUtil.dipToPixel(6.233F, context);
        params.height = GameEnvironment.getScreenWidth() / 3 - DeviceUtil.dipToPixel(6.233F, context);
        holder.cardView.setLayoutParams(params);
        /**
         * 重置
         */
        holder.selectIcon.setVisibility(View.VISIBLE);
        holder.addIcon.setVisibility(View.GONE);

        if (urls.size() < 9) {
            // The add cell hides its image with zero alpha rather than clearing it, and shows the
            // add icon.
            if (position == urls.size()) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.image.setImageAlpha(0);
                holder.progressRoot.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setImageAlpha(255);
                holder.progressRoot.setVisibility(View.VISIBLE);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapLoader.ins().loadSpecilImage(context, urls.get(position), R.drawable.ic_def_game, holder.image);
            }
        } else {
            holder.image.setImageAlpha(255);
            holder.progressRoot.setVisibility(View.VISIBLE);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoader.ins().loadSpecilImage(context, urls.get(position), R.drawable.ic_def_game, holder.image);
        }
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the URL from the shared list and from pendingUrls, then clears
                // all upload positions and stops uploading, so stale indices are not uploaded
                // after the list shifts.
                if (pendingUrls.size() > 0 && pendingUrls.contains(urls.get(position)))
                    pendingUrls.remove(urls.get(position));
                loadingPositions.clear();
                urls.remove(position);
                uploading = false;
                notifyDataSetChanged();
            }
        });

        // The add cell has no delete icon.
        if (urls.size() == position) {
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
        holder.progressBar.setClickable(false);
        // canUpload records the URL as pending, so this branch runs once per URL.
        if (uploading && canUpload(position)) {
            uploadItem(position, holder);
        } else {
            holder.progressRoot.setVisibility(View.INVISIBLE);
            // When the first position is listed but is not started here, its cell shows loading
            // for 2000 ms, then hides the indicator and sets the progress to 70.
            if (position == 0 && loadingPositions.contains(0)) {
                holder.progressBar.setStatus(CircleProgressBar.Status.Loading);
                holder.progressRoot.setVisibility(View.VISIBLE);
                final GridHolder delayedHolder = holder;
                holder.progressRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayedHolder.progressRoot.setVisibility(View.INVISIBLE);
                        delayedHolder.progressBar.setProgress(70);
                    }
                }, 2000);
            } else {
                holder.progressRoot.setVisibility(View.INVISIBLE);
            }
        }
        // A failed URL overrides the state above with an error badge; a tap disables the bar
        // first, so a second tap cannot start a second retry.
        if (position < urls.size() && failedUrls.size() > 0 && failedUrls.contains(urls.get(position))) {
            holder.progressBar.setStatus(CircleProgressBar.Status.Error);
            final GridHolder errorHolder = holder;
            holder.progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    uploadItem(position, errorHolder);
                }
            });
            holder.progressRoot.setVisibility(View.VISIBLE);
        }

        holder.imageClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell calls the listener; a picture opens the preview with the whole URL
                // list, always starting at item 0 with type 1.
                if (position == urls.size()) {
                    listener.onAddClick();

                } else {
                    Intent intentBig = new Intent(context, PicPreviewActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", urls);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putInt("type", 1);
                    intentBig.putExtras(bundle);
                    context.startActivity(intentBig);
                }

            }
        });
        return itemView;
    }

    public class GridHolder {
        public ImageView image;
        public ImageView selectIcon;
        public View cardView;
        public ImageView addIcon;
        public CircleProgressBar progressBar;
        public View progressRoot;
        public View imageClickArea;
    }

    /**
     * Shows loading at 5 percent and hands the progress bar and position to the uploader. On
     * success the indicator hides and the URL leaves failedUrls. On failure the bar shows an
     * error, a tap retries, and the URL is added to failedUrls once. The position < urls.size()
     * checks guard against the list having shrunk before the callback arrives.
     */
    private void uploadItem(final int position, final GridHolder holder) {
        DLOG.a("下载游标" + position);
        holder.progressRoot.setVisibility(View.VISIBLE);
        holder.progressBar.setStatus(CircleProgressBar.Status.Loading);
        holder.progressBar.setProgress(5);

        uploader.setItemView(holder.progressBar, position, new BitUpLoads.upLoadCallBack() {
            @Override
            public void upLoadsucceed() {
                if (holder.progressRoot != null) {
                    holder.progressRoot.setVisibility(View.INVISIBLE);
                    if (position < urls.size())
                        failedUrls.remove(urls.get(position));
                }

            }

            @Override
            public void upLoadDeferted() {
                if (holder.progressBar != null) {
                    holder.progressBar.setStatus(CircleProgressBar.Status.Error);
                    holder.progressBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadItem(position, holder);
                        }
                    });
                    if (position < urls.size() && !failedUrls.contains(urls.get(position)))
                        failedUrls.add(urls.get(position));
                }
            }
        });
    }

    /**
     * True only when the position is listed for upload and its URL is not yet pending; a true
     * result also adds the URL to pendingUrls.
     */
    private boolean canUpload(int position) {
        if (loadingPositions == null || loadingPositions.size() == 0) {
            return false;
        }
        if (loadingPositions.contains(position)) {
            if (!pendingUrls.contains(urls.get(position))) {
                pendingUrls.add(urls.get(position));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes the current URL list to the uploader and sets the flag; a null or empty positions
     * list keeps the previous positions rather than clearing them.
     */
    public void setUploadState(boolean uploading, ArrayList<Integer> positions) {
        uploader.setUrls(urls);
        this.uploading = uploading;
        if (positions != null && positions.size() > 0) {
            loadingPositions.clear();
            loadingPositions.addAll(positions);
        }
    }

    /**
     * Returns the live list passed to the constructor, including deletions made in the grid.
     */
    public ArrayList<String> getUrls() {
        return urls;
    }
}
