package com.ixvavel.sixninexiu.pay;

/**
 * 校验支付宝返回结果的签名。结果形如
 * resultStatus={9000};memo={};result={...&sign_type="RSA"&sign="..."}
 */
public class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	/**
	 * 签名内容是 result 中 &sign_type 之前的部分，用支付宝公钥验签
	 */
	public int checkSign() {
		try {
			String start = "result={";
			int from = mContent.indexOf(start);
			int to = mContent.lastIndexOf("}");
			if (from < 0 || to < from) {
				return RESULT_INVALID_PARAM;
			}
			String result = mContent.substring(from + start.length(), to);
			int signTypeIndex = result.indexOf("&sign_type=");
			int signIndex = result.indexOf("&sign=");
			if (signTypeIndex < 0 || signIndex < 0) {
				return RESULT_INVALID_PARAM;
			}
			String signContent = result.substring(0, signTypeIndex);
			String sign = result.substring(signIndex + "&sign=".length()).replace("\"", "");
			if (Rsa.doCheck(signContent, sign, PartnerConfig.RSA_ALIPAY_PUBLIC)) {
				return RESULT_CHECK_SIGN_SUCCEED;
			}
			return RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_INVALID_PARAM;
		}
	}
}
