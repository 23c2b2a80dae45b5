package com.bralefen.video.player.bralefen;

import com.bralefen.usersdk.user.UserManager;

/**
 * Values the player reports a play session under: "uid" is the signed-in user's id ("" when
 * nobody is signed in); other keys have no value.
 */
final class AppParams {

    static String get(String key) {
        if ("uid".equals(key)) {
            return UserManager.isLogin() ? UserManager.getUserId() : "";
        }
        return null;
    }
}
