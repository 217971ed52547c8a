/*
 * Serializable type with no fields or methods. It does not extend BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AdvertiseMentResult implements Serializable {
}
