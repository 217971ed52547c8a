package com.ixvavel.sixninexiu.view;

/**
 * 弹窗辅助（ActiveFansFragment 只持有它的引用）
 */
public class PopupWindowHelper {
}
