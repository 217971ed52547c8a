package com.aldano.library.base;

import android.support.v4.app.Fragment;

import com.aldano.library.dialog.LoadingDialog;

/**
 * Fragment基类: 加载弹框, 以及搜索结果页接收关键词
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /**
     * 搜索结果页按关键词加载, 子类实现
     */
    public void loadSearchResult(String key, int from) {
    }

    protected void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
