package com.torvavex.gugu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules of Chinese ID numbers and mobile numbers. */
public class RulesTest {

    @Test
    public void idCardRules() {
        // 18 digits, Beijing, born 1949-12-31, check digit X by ISO 7064 MOD 11-2
        assertTrue(IdcardUtils.validateCard("11010519491231002X"));
        assertEquals("北京", IdcardUtils.getProvinceByIdCard("11010519491231002X"));
        assertEquals("1949-12-31", IdcardUtils.getBirthByIdCard("11010519491231002X"));
        assertEquals("2", IdcardUtils.getGenderByIdCard("11010519491231002X"));
        // wrong check digit; unknown province code
        assertFalse(IdcardUtils.validateCard("110105194912310021"));
        assertFalse(IdcardUtils.validateCard("99010519491231002X"));
        // old 15-digit form: valid, and with 19490230 (no such day)
        assertTrue(IdcardUtils.validateCard("110105491231002"));
        assertFalse(IdcardUtils.validateCard("110105490230002"));
    }

    @Test
    public void mobileNumberRules() {
        assertTrue(StringUtil.isMobileNumber("13812345678"));
        assertFalse(StringUtil.isMobileNumber("12812345678"));
        assertFalse(StringUtil.isMobileNumber("1381234567"));
    }
}
