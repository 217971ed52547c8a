package com.ixvavel.sixninexiu.common.inter;

public interface FragmentBackPressListener {
    /**
     * 
     * @return 是否要在activity 中进行处理 true 消耗 ;false 将交由activity处理
     */
    public boolean onBackPress();
}
