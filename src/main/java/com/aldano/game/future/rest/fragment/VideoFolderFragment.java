/*
 * Lists the video folders held by the hosting VideoSelectActivity, one row per folder. Each row
 * shows the folder name and, as its cover, the thumbnail of the folder's first video, falling back
 * to a default drawable. Tapping a row sends an event through EventManager carrying that row's
 * position. The fragment must be hosted by VideoSelectActivity, since it reads that activity's
 * mFolders directly.
 */
package com.aldano.game.future.rest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.usercenter.activity.VideoSelectActivity;
import com.aldano.game.future.usercenter.entry.Folder;
import com.aldano.game.server.entry.EntityVideo;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.List;

public class VideoFolderFragment extends BaseFragment {
    private View rootView;
    private RecyclerView        recyclerView;
    private VideoFolderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is rebuilt on every call with no parent passed, so nothing is cached between
        // views.
        rootView = inflater.inflate(R.layout.fragment_video_folder, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        // The cast throws if the host is any other activity; the adapter receives the activity's
        // mFolders list itself.
        adapter = new VideoFolderAdapter(getContext(), ((VideoSelectActivity)getActivity()).mFolders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public class VideoFolderAdapter extends BaseRecyclerAdapter {
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object item) {
            // Both casts assume the list holds only Folder items and the holders come from
            // onCreateViewHolder below.
            bindFolder((FolderViewHolder)holder,position,(Folder)item);
        }

        public VideoFolderAdapter(Context context, List<Folder> list) {
            super(list);
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_folder, null));

        }

        public void bindFolder (FolderViewHolder holder, final int position, Folder folder) {
            if (folder == null) {
                return;
            }
            // A cover is loaded only when the folder has at least one video and the first one's
            // thumbnail path is non-empty; an empty folder or a missing thumbnail gets the default
            // drawable.
            if (folder.getVideos() != null && folder.getVideos().size() != 0 && !TextUtils.isEmpty(((EntityVideo) folder.getVideos().get(0)).getThumbPath())) {
                BitmapLoader.ins().loadLocalImage(VideoFolderFragment.this.getContext(), ((EntityVideo) folder.getVideos().get(0)).getThumbPath(),R.drawable.ic_def_game, holder.cover, 0, 0);
            } else {
                holder.cover.setImageResource(R.drawable.ic_def_game);
            }
            holder.title.setText(folder.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound and sent as the last
                    // argument, matching the folder's index in the adapter's list.
                    EventManager.ins().sendEvent(36869, 0, 0, position);
                }
            });
        }

        public class FolderViewHolder extends BaseRecyclerViewHolder {
            RoundedImageView cover;
            TextView title;

            public FolderViewHolder(View view) {
                super(view);
                cover = (RoundedImageView) view.findViewById(R.id.ri_cover);
                title = (TextView) view.findViewById(R.id.tv_title);
            }
        }
    }
}
