package com.ixvavel.sixninexiu.common.util;

/**
 * 选中的提示音，由 NotitySettingManager 以 JSON 存取
 */
public class Music {
}
