package com.xm.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityStoreTest {

    @Test
    public void readsBackWhatItStored() {
        SecurityStore.setContext(RuntimeEnvironment.getApplication());
        assertEquals("none", SecurityStore.getString2("device", "none"));
        SecurityStore.putString2("device", "abc");
        assertEquals("abc", SecurityStore.getString2("device", "none"));
    }
}
