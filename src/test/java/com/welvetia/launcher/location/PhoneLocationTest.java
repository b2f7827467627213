package com.welvetia.launcher.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneLocationTest {
    @Test
    public void findsMobilePrefixesAndThreeOrFourDigitAreaCodes() {
        PhoneLocation.a(RuntimeEnvironment.getApplication());
        assertEquals("北京", PhoneLocation.a("+86 138 0010 9999"));
        assertEquals("上海", PhoneLocation.a("021-55556666"));
        assertEquals("广东深圳", PhoneLocation.a("075512345678"));
        assertEquals("", PhoneLocation.a("13999999999"));
        assertEquals("", PhoneLocation.a("0999123456"));
        assertEquals("", PhoneLocation.a("110"));
    }
}
