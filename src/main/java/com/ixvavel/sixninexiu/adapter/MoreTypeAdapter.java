/*
 * Builds an expandable list of anchor categories in which each child row shows two anchors side by
 * side. The constructor copies five names and the ids 0 to 4 into the parallel lists typeName and
 * typeImage. init then trims each category's list to an even length and drops categories with
 * fewer than two anchors from both lists, so group positions index only the surviving categories.
 * getChildList maps each surviving id to its anchor list, and child row c shows entries 2c and
 * 2c+1. Cells and their click handlers look anchors up again through getHost, and the context must
 * be an Activity because click handling and image sizing cast it.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeAdapter extends BaseExpandableListAdapter {


    /**
     * Each name is paired by index with an entry in typeImageId, and that id later selects the
     * anchor list in getChildList.
     */
    private String[] typeNames = {"好声音","脱口秀","舞蹈","PK","新人"};
    private int[] typeImageId = {0,1,2,3,4};
    public ImageLoader mImageLoader = null;
    private Context context;
    public DisplayImageOptions mOptions;
    /**
     * typeName and typeImage stay parallel because dealWithLists removes the same category from
     * both, so index i in each refers to the same group.
     */
    private List<String> typeName = new ArrayList<String>();
    private List<Integer> typeImage = new ArrayList<Integer>();
    private List<AnchorInfo> mengMeiZiLists;
    private List<AnchorInfo> jingBaoLists;
    private List<AnchorInfo> haoShengYinLists;
    private List<AnchorInfo> nvShenLists;
    private List<AnchorInfo> xinrenLists;
    private List<AnchorInfo> pkLists;

    /**
     * These are only tags passed to getHost to pick the even or odd entry; their values are not
     * indices.
     */
    private static final int ITEM_LEFT = 0;
    private static final int ITEM_RIGHT = 2;

    /**
     * The parameter order differs from the category order: init pairs id 0 with haoShengYinLists,
     * 1 with mengMeiZiLists, 2 with jingBaoLists, 3 with pkLists and 4 with xinrenLists.
     */
    public MoreTypeAdapter(Context context, List<AnchorInfo>  nvShenLists, List<AnchorInfo> jingBaoLists, List<AnchorInfo>  haoShengYinLists, List<AnchorInfo>  mengMeiZiLists, List<AnchorInfo>  xinrenLists, List<AnchorInfo>  pkLists) {
        for(int i = 0;i<typeNames.length;i++) {
            typeName.add(typeNames[i]);
            typeImage.add(typeImageId[i]);
        }
        this.context = context;
        this.mengMeiZiLists = mengMeiZiLists;
        this.jingBaoLists = jingBaoLists;
        this.haoShengYinLists = haoShengYinLists;
        this.nvShenLists = nvShenLists;
        this.xinrenLists = xinrenLists;
        this.pkLists = pkLists;
        // init must come after the assignments above because it reads the list fields, and it
        // trims or clears the caller's lists in place.
        init();
    }

    private void init(){
        dealWithLists(haoShengYinLists,typeNames[0],typeImageId[0]);
        dealWithLists(mengMeiZiLists,typeNames[1],typeImageId[1]);
        dealWithLists(jingBaoLists,typeNames[2],typeImageId[2]);
        dealWithLists(pkLists,typeNames[3],typeImageId[3]);
        dealWithLists(xinrenLists,typeNames[4],typeImageId[4]);
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.anthor_moren)
                .showImageForEmptyUri(R.drawable.anthor_moren)
                .showImageOnFail(R.drawable.anthor_moren)
                .showImageOnLoading(R.drawable.anthor_moren)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public int getGroupCount() {
        return typeName.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts pairs per row: a list of 6 anchors gives 3 child rows. Any odd trailing entry was
        // already removed by dealWithLists.
        return getChildList(typeImage.get(groupPosition)).size()/2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Returns the category id, not the position. After a removal, group 0 can have id 1.
        return typeImage.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            holder = new GroupViewHolder();
            convertView = View.inflate(context,R.layout.ns_livehall_mainpage_list_groupitem,null);
            holder.groupText = (TextView) convertView.findViewById(R.id.group_title);

            holder.groupEnter = (TextView) convertView.findViewById(R.id.group_enter);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder)convertView.getTag();
        }
        holder.groupText.setText(typeName.get(groupPosition));

        // Every group header shows the same "更多" label next to the category name.
        holder.groupEnter.setText("更多");

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(context,R.layout.ns_livehall_mainpage_list_childitem,null);
            // Holder subviews are looked up only here, when the row is inflated. initChildViews
            // leaves a cell's subviews unset if that cell had no anchor at inflation time.
            initChildViews(holder.left,convertView.findViewById(R.id.item_left),getHost(groupPosition,childPosition,ITEM_LEFT));
            initChildViews(holder.right,convertView.findViewById(R.id.item_right), getHost(groupPosition,childPosition,ITEM_RIGHT));
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        // Handlers are reattached on every bind so they use this bind's group and child positions.
        convertView.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is ignored when Utils.isNotClickable returns true, when
                // RoomUtils.viewLiveRoomNoLogin returns false, or when the cell has no anchor.
                if(Utils.isNotClickable())return;
                if(!RoomUtils.viewLiveRoomNoLogin((Activity)context)) return;
                if(getHost(groupPosition,childPosition,ITEM_LEFT) == null)
                    return;
                AnchorInfo mAnchor = getHost(groupPosition,childPosition,ITEM_LEFT);
                Utils.openLiveRoom(context, mAnchor);
            }
        });
        convertView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isNotClickable())return;
                if(!RoomUtils.viewLiveRoomNoLogin((Activity)context)) return;
                if(getHost(groupPosition,childPosition,ITEM_RIGHT) == null){
                    return;
                }
                AnchorInfo mAnchor = getHost(groupPosition,childPosition,ITEM_RIGHT);
                Utils.openLiveRoom(context,mAnchor);
            }
        });

        // Binding runs on every call, so a recycled row shows the anchors for its current
        // position.
        initItem(getHost(groupPosition,childPosition, ITEM_LEFT), holder.left);
        initItem(getHost(groupPosition,childPosition, ITEM_RIGHT), holder.right);


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // 保留偶数个主播，不足两个时移除该分类
    private void dealWithLists(List<AnchorInfo> tLists,String name,int id){
        // A list of 2 or more entries keeps its even prefix, so 5 anchors lose the last and keep
        // 4. A null, empty or single-entry list is cleared (when non-null), and its category is
        // removed from both lists.
        if(tLists != null && tLists.size() > 1){
            int size = tLists.size();
            if(size % 2 == 1){
                tLists.remove(size - 1);
            }
        }else{
            if(tLists != null){
                tLists.clear();
            }
            typeName.remove(name);
            // Integer.valueOf makes this call remove(Object), which deletes the id value. A plain
            // int would call remove(int) and delete by index instead.
            typeImage.remove(Integer.valueOf(id));
        }
    }

    /**
     * Maps a category id to its anchor list; an id outside 0 to 4 yields null.
     */
    private List<AnchorInfo> getChildList(int key){

        switch (key) {
            case 0:
                return haoShengYinLists;
            case 1:
                return mengMeiZiLists;
            case 2:
                return jingBaoLists;
            case 3:
               return pkLists;
            case 4:
                return xinrenLists;
        }
        return null;
    }

    /**
     * Despite the parameter name, this takes a group position, looks up its category id and
     * returns it unchanged for 0 to 4, or -1 otherwise. For example, if the first category was
     * removed, position 0 returns 1.
     */
    public int getJumpToPageNum(int ImageId){
        switch (typeImage.get(ImageId)) {
            case 0:
                return 0;
           case 1:
                return 1;
           case 2:
                return 2;
           case 3:
                return 3;
           case 4:
                return 4;
        }
        return -1;
    }

    private void initChildViews(ChildSingleHolder holder,View parent,AnchorInfo mAnchor){

        // parent is always set, even when mAnchor is null and the lookups below are skipped, so
        // initItem can still hide the cell.
        holder.parent = parent;
        if(mAnchor == null) return;
        holder.icon = (ImageView) parent.findViewById(R.id.icon);
        holder.name = (TextView) parent.findViewById(R.id.anchor_name);
        holder.count = (TextView) parent.findViewById(R.id.anchor_count);
        holder.mLiveStatusIcon = (TextView) parent.findViewById(R.id.recommend_anthor_Tag);
    }

    private AnchorInfo getHost(int groupPosition, int childPosition, int tag) {
        List<AnchorInfo> tLists = getChildList(typeImage.get(groupPosition));
        switch (tag) {
            case ITEM_LEFT:
                // The left cell of row c is entry 2c and the right cell is 2c+1, so row 1 shows
                // entries 2 and 3. An out-of-range index or a missing list returns null, which
                // hides the cell.
                if (tLists != null && tLists.size() > 2 * childPosition) {
                    return tLists.get(2 * childPosition);
                }
                break;
            case ITEM_RIGHT:
                if (tLists != null && tLists.size() > 2 * childPosition + 1)
                return tLists.get(2 * childPosition + 1);
        }
        return null;
    }

    private void initItem(AnchorInfo anchor, ChildSingleHolder holder){

        if(anchor == null){
            // INVISIBLE keeps the empty cell's width, so the other cell stays in its column.
            holder.parent.setVisibility(View.INVISIBLE);
            return;
        }else{
            holder.parent.setVisibility(View.VISIBLE);
        }
        holder.count.setText(anchor.getUsercount()+"在线");
        holder.name.setText(anchor.getNickname());
        // Status 1 shows a "直播" label colored anchor_lable_shape4; any other status hides the
        // label with GONE.
        if (anchor.getStatus() == 1) {
            holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
            holder.mLiveStatusIcon.setText("直播");
            holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
        } else {
            holder.mLiveStatusIcon.setVisibility(View.GONE);
        }
       // The icon's tag holds the last poster URL, so reloading and resizing happen only when the
       // poster changes.
       if(holder.icon.getTag() == null
               || !holder.icon.getTag().equals(anchor.getPhonehallposter())) {
           mImageLoader.displayImage(anchor.getPhonehallposter(), holder.icon, mOptions,null);
           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
           // The height is half of the screen width minus 10dp. For example, a 1080 px wide screen
           // with 10dp converting to 30 px gives (1080-30)/2 = 525 px.
           params.height =  getImageHeight();
           holder.icon.setLayoutParams(params);
           holder.icon.setTag(anchor.getPhonehallposter());
        }
    }


    private final class GroupViewHolder{
        public ImageView groupImage;
        public TextView groupText;
        public TextView groupEnter;

    }

    private final class ChildViewHolder{
        /**
         * Both halves are created together with the holder, so initChildViews can fill them at
         * inflation.
         */
        public ChildSingleHolder left = new ChildSingleHolder();
        public ChildSingleHolder right = new ChildSingleHolder();

    }
     private class ChildSingleHolder{
         public View parent;
         public ImageView icon;
         public TextView name;
         public TextView count;
         public TextView mLiveStatusIcon;
    }

    /**
     * This needs an Activity context for its window manager, and the width is the default
     * display's width in pixels.
     */
    private int getImageHeight(){
        WindowManager wm = ((Activity)context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        return (width - Utils.dip2px(context, 10.0F))/2;
    }





}
