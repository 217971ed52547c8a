/*
 * Sorts audience users by weight in descending order through one shared, lazily created
 * comparator. Equal weights compare as 0.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.Comparator;

public class ComparatorAudience implements Comparator<UserBase> {

    private static ComparatorAudience instance;

    private ComparatorAudience() {
    }

    public static ComparatorAudience getInstance() {
        if (instance == null) {
            instance = new ComparatorAudience();
        }
        return instance;
    }

    @Override
    public int compare(UserBase lhs, UserBase rhs) {
        // Example: weights 5 and 3 return -1, so the weight-5 user sorts first.
        if (lhs.getWeight() > rhs.getWeight()) {
            return -1;
        } else if (lhs.getWeight() < rhs.getWeight()) {
            return 1;
        } else {
            return 0;
        }
    }
}
