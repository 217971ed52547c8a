/*
 * Presenter contract with a single setup hook for the live voice view.
 */
package com.ixvavel.sixninexiu.adapter.contract;

public interface BasePresenter{
    void prepareLiveVoiceView();
}
