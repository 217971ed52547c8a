/*
 * Shows a full-screen popup with two actions: open WihtDynamicActivity or open
 * VideoSelectActivity. The Location passed to the constructor decides whether the top panel or the
 * bottom panel holds these actions. Each action button first asks PermissionUtil for camera and
 * storage permissions. When they are granted, it checks UserManager and opens either LoginActivity
 * or the target activity. Tapping a panel's container outside its buttons closes the popup.
 */
package com.aldano.game.future.information.popup;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.usercenter.activity.VideoSelectActivity;
import com.aldano.game.future.usercenter.activity.WihtDynamicActivity;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.permission.OnPermissionListener;
import com.aldano.game.utils.permission.PermissionUtil;

public class MainRightTopPopupWindow extends PopupWindow {

    /**
     * Both actions in both panels request this same set of permissions before they do anything.
     */
    private String [] permissions = new String[]{CAMERA, WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE};

    public MainRightTopPopupWindow(final Context context, Location location) {
        super(context);
        // The popup is given the full screen width and height, so it covers the whole screen.
        setWidth(GameEnvironment.getScreenWidth());
        setHeight(GameEnvironment.getScreenHeight());
        // A non-null background is set because PopupWindow on older platform versions needs one to
        // handle the back key and outside touches.
        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.pop_main_righttop, null);
        // TOP shows pop_ll and hides pop_ll_bottom, and BOOTTOM does the reverse. A null location
        // leaves both panels as the layout declares them.
        if (location == Location.TOP){
            view.findViewById(R.id.pop_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pop_ll_bottom).setVisibility(View.GONE);
        }else if (location == Location.BOOTTOM){
            view.findViewById(R.id.pop_ll).setVisibility(View.GONE);
            view.findViewById(R.id.pop_ll_bottom).setVisibility(View.VISIBLE);
        }
        setContentView(view);
        // Making the popup focusable lets it receive key events such as back, which closes it.
        setFocusable(true);
        // The buttons inside the panel have their own listeners and take their own clicks, so only
        // a tap on the rest of the panel reaches this dismiss.
        view.findViewById(R.id.pop_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.pop_ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.with_the_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs only after the permissions are granted. When the user is
                // not logged in, LoginActivity opens but the popup stays on screen, because only
                // the logged-in branch calls dismiss.
                PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        if (!UserManager.ins().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, WihtDynamicActivity.class));
                            dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        // Uses the same permission-then-login flow as the button above, but the logged-in branch
        // opens VideoSelectActivity.
        view.findViewById(R.id.with_the_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        if (!UserManager.ins().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, VideoSelectActivity.class));
                            dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        // This is the bottom panel's copy of the top WihtDynamicActivity button and behaves the
        // same way.
        view.findViewById(R.id.with_the_dynamic_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        if (!UserManager.ins().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, WihtDynamicActivity.class));
                            dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        // This is the bottom panel's copy of the top VideoSelectActivity button and behaves the
        // same way.
        view.findViewById(R.id.with_the_video_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(context, permissions, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        if (!UserManager.ins().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            context.startActivity(new Intent(context, VideoSelectActivity.class));
                            dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
    }
    /**
     * Picks which of the two panels is visible. The constant BOOTTOM stands for the bottom panel.
     */
    public enum Location{
        TOP,
        BOOTTOM
    }
}
