/*
 * Decides which of two PK participant icon lists is shown as the MVP side and reports the result
 * through a ShuntCallBack. The constructor finds the given user in each list, stores the lists and
 * the selected orientation, then calls shunt(), so the callback fires during construction. If only
 * one list holds the user, that list wins outright; if both do, shuntLocality() compares summed
 * scores. The winning list always goes to leftPKImages tagged MVP, and the other list goes to
 * rightPKImages tagged GRAY.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.PkUserThmeBean;

import java.util.ArrayList;

public class ShuntMVPUtil {
	private ArrayList<PkUserThmeBean> mIcolistOne;//左侧
	private ArrayList<PkUserThmeBean> mIcolistTwo;//右侧
	private PKEnumUtils.ShuntCallBack mShuntCallBack;
	/**
	 * Positions of the user in the left and right lists, or -1 when the user is absent; together
	 * they choose the branch in shunt().
	 */
	private int leftOnOurPart;
	private int  rightOnOurPart;
	private PKEnumUtils.OrienTation mvpSelects;
	public ShuntMVPUtil(ArrayList<PkUserThmeBean> icolistOne, ArrayList<PkUserThmeBean> icolistTwo, PKEnumUtils.OrienTation bol, String userID, PKEnumUtils.ShuntCallBack shuntPkIconSelect){
		// The callback has to be assigned before shunt() runs at the end of the constructor,
		// because shunt() invokes it.
		this.mShuntCallBack = shuntPkIconSelect;
		this.mIcolistOne = icolistOne;
		this.mIcolistTwo = icolistTwo;
		this.mvpSelects = bol;
		int leftInt = -1;
		int rightInt = -1;
		if(icolistOne!=null&&icolistOne.size()>0) {
			 
			// There is no break, so if the uid appears more than once the last index wins; a null
			// or empty list keeps -1.
			for (int i = 0; i <icolistOne.size() ; i++) {
				if(icolistOne.get(i).getUid().equals(userID)){
					leftInt = i;
				}
			}

		}
		if(icolistTwo!=null&&icolistTwo.size()>0) {
			for (int i = 0; i <icolistTwo.size() ; i++) {
				if(icolistTwo.get(i).getUid().equals(userID)){
					rightInt = i;
				}
			}
		}
		NSLog.e("打印UID"+leftInt+","+rightInt);
		leftOnOurPart = leftInt;
		rightOnOurPart = rightInt;
		shunt();
	}
	public void shunt(){
		if(leftOnOurPart!=-1 && rightOnOurPart!=-1) {//两侧都有自己的数据，走本地的算法来判读最终的MVP
			shuntLocality();
			return;
		}
		// The user is only in the left list. The tag is ONESELF when mvpSelects is LEFT and
		// OPPOSITE when it is RIGHT; any other orientation sends no callback.
		if(leftOnOurPart!=-1 && rightOnOurPart==-1){
			if (mvpSelects == PKEnumUtils.OrienTation.LEFT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, mIcolistOne);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistTwo);
			} else if (mvpSelects == PKEnumUtils.OrienTation.RIGHT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, mIcolistOne);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistTwo);
			}
			return;
		}
		// This is the mirror case: mIcolistTwo goes to leftPKImages as MVP. If neither list holds
		// the user, shunt() falls through and sends no callback.
		if(leftOnOurPart==-1 && rightOnOurPart!=-1){
			if (mvpSelects == PKEnumUtils.OrienTation.RIGHT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, mIcolistTwo);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistOne);
			} else if (mvpSelects == PKEnumUtils.OrienTation.LEFT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, mIcolistTwo);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistOne);
			}
			return;
		}

	}
	private void shuntLocality() {
		int leftNum = 0;
		// Scores are parsed with Integer.parseInt, so a non-numeric score throws
		// NumberFormatException. Example: left scores "30" and "20" total 50 against a right score
		// of "40", so the first branch below runs.
		for (int i = 0; i < mIcolistOne.size(); i++) {
			leftNum +=  Integer.parseInt(mIcolistOne.get(i).getScore());
		}
		int rightNum = 0;
		for (int i = 0; i < mIcolistTwo.size(); i++) {
			rightNum +=  Integer.parseInt(mIcolistTwo.get(i).getScore());
		}
		// Equal totals, or a winning total of 0, match neither branch and send no callback.
		if (leftNum!=0 && leftNum > rightNum){
			if(mvpSelects == PKEnumUtils.OrienTation.LEFT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, mIcolistOne);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistTwo);
			}else if(mvpSelects == PKEnumUtils.OrienTation.RIGHT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, mIcolistOne);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistTwo);
			}
			else if(mvpSelects ==PKEnumUtils.OrienTation.EXCEPTION) {//方向异常
			}
			return;
		}
		if (rightNum!=0 && leftNum < rightNum){
			if(mvpSelects == PKEnumUtils.OrienTation.RIGHT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.MVP, mIcolistTwo);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistOne);
			}
			else if(mvpSelects == PKEnumUtils.OrienTation.LEFT) {
				mShuntCallBack.leftPKImages(PKEnumUtils.PKTypeEnum.OPPOSITE, PKEnumUtils.ColorTypeEnum.MVP, mIcolistTwo);
				mShuntCallBack.rightPKImages(PKEnumUtils.PKTypeEnum.ONESELF, PKEnumUtils.ColorTypeEnum.GRAY, mIcolistOne);
			}
			else if(mvpSelects ==PKEnumUtils.OrienTation.EXCEPTION) {//方向异常
			}
			return;
		}
	}

}
