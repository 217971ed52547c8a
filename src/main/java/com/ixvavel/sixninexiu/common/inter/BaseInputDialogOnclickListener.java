/*
 * Callback for an input dialog: gets the entered text on confirm, or a cancel.
 */
package com.ixvavel.sixninexiu.common.inter;

public interface BaseInputDialogOnclickListener {

    public void onConfirm(String inputContent);
    
    public void onCancel();
}
