/*
 * Validates account name and password locally, returning 200 when the input passes or a
 * ServerException code for the first rule broken.
 */
package com.ixvavel.sixninexiu.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("InlinedApi")
public class LoginUtil {
    /**
     * Checks in order: both present (4110), name length 4 to 16 (4126), password length 4 to 16
     * (4127); lengths count UTF-16 chars.
     */
    public static int checkLoginInput(String username, String pwd) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            return 4110;
        } else if (username.length() < 4 || username.length() > 16) {
            //帐号长度在4～16位之间
            return 4126;
        } else if (pwd.length() < 4 || pwd.length() > 16) {
            //密码长度要在4-16之间
            return 4127;
        }
        return 200;
    }

    /**
     * 验证注册时用户输入
     */
    public static int checkRegistInput(String username, String pwd) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            return 4110;
        } else if (username.length() < 4 || username.length() > 16) {
            //帐号长度在4～16位之间
            return 4126;
        } else if (pwd.length() < 4 || pwd.length() > 16) {
            return 4127;
        } else {
            //帐号不能以数字开头
            try {
                // A first char that parses as an int rejects the name: "1abc" gives 4126, while
                // "abc1" throws here and passes with 200.
                Integer.parseInt(username.substring(0, 1));
                return 4126;
            } catch (Exception e) {
                return 200;
            }
        }
    }
}
