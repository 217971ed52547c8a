/*
 * Checks that GuardEntity equality compares the uid alone, which List.indexOf depends on: a new
 * object with uid 42 is found at index 1, and an absent uid 5 gives -1.
 */
package com.ixvavel.sixninexiu.bean;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GuardEntityTest {

    @Test
    public void guardIsFoundByUidAlone() {
        List<GuardEntity> guards = new ArrayList<>();
        guards.add(new GuardEntity(7L));
        guards.add(new GuardEntity(42L));
        assertEquals(1, guards.indexOf(new GuardEntity(42L)));
        assertEquals(-1, guards.indexOf(new GuardEntity(5L)));
    }
}
