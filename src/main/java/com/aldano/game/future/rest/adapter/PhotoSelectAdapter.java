/*
 * Shows the images of one folder as a picker grid, either for a single pick that goes to cropping
 * or for multi-select. Each item is a file name joined onto directory to form the full path;
 * selection state lives in PhtotoWingsActivity.instansce.mSelectedImage, a list shared with that
 * activity, and each toggle reports the new count back through initChangeTextButton. getFullPaths
 * rebuilds the full path for every name in the list.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.ImageCropActivity;
import com.aldano.game.future.rest.activity.PhtotoWingsActivity;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends BaseItemAdapter<String> {

    /**
     * 文件夹路径
     */
    private String directory;
    /**
     * Cap on images per send, counting both mSelectedImage and the activity's selectSizi.
     */
    private int maxSelect = 9;
    private Context context3;
    private List<String> imageNames;
    private Boolean singleMode;

    @Override
    public void bindItem(final CommonViewHolder holder, final int position, String item) {
        ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView selectImage = (ImageView) holder.getView(R.id.id_item_select);
        final TextView selectText = (TextView) holder.getView(R.id.id_item_select_tv);
        // Resets the recycled cell to the unselected look before the shared list is checked
        // further down.
        selectImage.setImageResource(R.drawable.picture_unselected);
        final String path = directory + "/" + item;
        String uri = "file://" + path;
        BitmapLoader.ins().loadSpecilImage(context, uri, R.drawable.ic_def_game, imageView);
        imageView.setColorFilter(null);
        selectText.setVisibility(View.GONE);
        View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode a tap skips selection and opens ImageCropActivity with a
                // one-element path list plus the minx and miny extras.
                if (singleMode) {
                    Intent intent = new Intent(context, ImageCropActivity.class);
                    ArrayList<String> imagePickPaths = new ArrayList<String>();
                    imagePickPaths.add(path);
                    intent.putExtra("image_pick_path", imagePickPaths);
                    intent.putExtra("minx", 1.77f);
                    intent.putExtra("miny", 1f);
                    context.startActivity(intent);
                    return;
                }
                // Paths are compared in the same directory + "/" + item form that is stored on
                // add, so a selection is recognised by full path.
                if (PhtotoWingsActivity.instansce.mSelectedImage.contains(directory + "/" + item)) {
                    PhtotoWingsActivity.instansce.mSelectedImage.remove(directory + "/" + item);
                    selectImage.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                    PhtotoWingsActivity.instansce.initChangeTextButton(PhtotoWingsActivity.instansce.mSelectedImage.size());
                    selectText.setVisibility(View.GONE);
                } else {
                    // Refuses the add once the cap is reached: with 6 selected here and selectSizi
                    // 3, 6 + 3 >= 9 shows the toast and adds nothing.
                    if ((PhtotoWingsActivity.instansce.mSelectedImage.size() + PhtotoWingsActivity.instansce.selectSizi) >= maxSelect) {
                        ToastUtil.showCenterToast("最多同时发送" + maxSelect + "张图片");
                        return;
                    }
                    PhtotoWingsActivity.instansce.mSelectedImage.add(directory + "/" + item);
                    selectText.setBackgroundResource(R.drawable.pictures_selected_new);
                    selectText.setVisibility(View.VISIBLE);
                    PhtotoWingsActivity.instansce.initChangeTextButton(PhtotoWingsActivity.instansce.mSelectedImage.size());
                }
                // Set on both branches; after a removal the text is already hidden.
                selectText.setText("√");

            }
        };
        selectImage.setOnClickListener(imageClickListener);
        imageView.setOnClickListener(imageClickListener);
        // Restores the selected look when binding an already chosen image, including the dark
        // #77000000 overlay.
        if (PhtotoWingsActivity.instansce.mSelectedImage.contains(directory + "/" + item)) {
            selectText.setBackgroundResource(R.drawable.pictures_selected_new);
            selectText.setVisibility(View.VISIBLE);
            selectText.setText("√");
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
        // The select marker is hidden in single mode because a tap goes straight to cropping.
        if (singleMode) {
            selectImage.setVisibility(View.INVISIBLE);
        } else {
            selectImage.setVisibility(View.VISIBLE);
        }
    }

    public PhotoSelectAdapter(Context context, List<String> list, int itemLayoutId, String directory, Boolean singleMode) {
        super(context, list, itemLayoutId);
        this.directory = directory;
        context3 = context;
        imageNames = list;
        this.singleMode = singleMode;
    }

    /**
     * Returns a new list, so changes to it leave the adapter's names untouched.
     */
    public List<String> getFullPaths() {
        List<String> images = new ArrayList<>();
        for (String path : imageNames) {
            images.add(directory + "/" + path);
        }
        return images;
    }
}
