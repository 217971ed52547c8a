package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfo implements Serializable {
}
