package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 礼物
 */
public class GiftEntry implements Serializable {
}
