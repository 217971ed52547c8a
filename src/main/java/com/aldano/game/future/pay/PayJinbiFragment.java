/*
 * Coin top-up screen where the amount field decides whether the exchange button is enabled, and a
 * click checks the network before validating the amount. The inflated view is cached in rootView,
 * so a later onCreateView reuses the same widgets and listeners without inflating again. Each text
 * change sets the button's label, enabled state and a rounded background built by
 * createBackground.
 */
package com.aldano.game.future.pay;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameApplication;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;

/**
 * 金币充值
 */

public class PayJinbiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls; only the first call inflates the layout and wires listeners.
     */
    private View rootView;
    private EditText amountInput;
    private TextView exchangeButton;
    String TAG= "PayJinbiFragment";

    public static PayJinbiFragment newInstance() {
        return new PayJinbiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        if (rootView == null) {
            // Inflated with a null parent, so layout params from the container are not applied to
            // the root.
            rootView = inflater.inflate(R.layout.fragment_payjinbi, null);
            amountInput = rootView.findViewById(R.id.edit);
            exchangeButton = rootView.findViewById(R.id.duihuan);
            exchangeButton.setOnClickListener(this);
            // Stays disabled until the text watcher sees a nonzero amount.
            exchangeButton.setEnabled(false);
            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Blank or whitespace-only input disables the button.
                    if (TextUtils.isEmpty(s.toString().trim())){
                        exchangeButton.setText("");
                        exchangeButton.setEnabled(false);
                        exchangeButton.setBackground(createBackground(Color.parseColor("")));
                    }else{
                        // A nonzero value enables the button and puts the parsed number in its
                        // label, so "007" shows as 7; zero, including "000", disables it.
                        if (!(Long.parseLong(s.toString().trim()) == 0)) {
                            exchangeButton.setEnabled(true);
                            exchangeButton.setText("" + Long.parseLong(s.toString().trim()) + "");
                            exchangeButton.setBackground(createBackground(Color.parseColor("")));
                        }else{
                            exchangeButton.setText("");
                            exchangeButton.setEnabled(false);
                            exchangeButton.setBackground(createBackground(Color.parseColor("")));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The network is checked first, so with no connection a click never reaches checkAmount.
        if (!NetUtils.isConnection(GameApplication.application)) {
            ToastUtil.showBottomToast(GameApplication.application.getResources().getString(R.string.net_error));
        } else {
            if (view.getId() == R.id.duihuan) {
                checkAmount();
            }
        }
    }


    /**
     *
     * @param col 需要设置的背景颜色
     * @return
     * @desc:绘制带圆角的按钮
     */
    public GradientDrawable createBackground(int col) {
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setColor(col);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        // The corner radius is 5 dp converted to pixels for the current activity's density.
        drawable.setCornerRadius(PhoneUtil.dip2px(getActivity(),5));
        return drawable;
    }

    /**
     * 检查提交金额
     */
    private void checkAmount() {
        // Reached only through the enabled button, whose watcher already rejects zero; a zero
        // amount shows a toast here, and a nonzero amount returns with no further action.
        if(Long.parseLong(amountInput.getText().toString().trim())==0){
            ToastUtil.showCenterToast("");
            return;
        }

    }

    public void hideKeyboard() {
        // Null until onCreateView has run, in which case nothing is hidden.
        if (amountInput != null) {
            SoftKeyboardUtil.hideSoftKeyboard(amountInput);
        }
    }
}
