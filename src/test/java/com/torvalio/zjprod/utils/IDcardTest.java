/*
 * Checks IDcard.verify on eighteen-character identity numbers. Two numbers are accepted, and four
 * are rejected: one with a changed final check digit, one of 17 characters, one of 19 characters,
 * and one dated on 30 February.
 */
package com.torvalio.zjprod.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDcardTest {

    @Test
    public void acceptsOnlyEighteenDigitsWithTheirCheckDigitAndARealBirthday() {
        IDcard iDcard = new IDcard();
        assertTrue(iDcard.verify("110105199003071239"));
        assertTrue(iDcard.verify("310104198511224568"));
        assertFalse("wrong check digit", iDcard.verify("110105199003071238"));
        assertFalse("too short", iDcard.verify("11010519900307123"));
        assertFalse("too long", iDcard.verify("1101051990030712390"));
        assertFalse("no such day", iDcard.verify("110105199002301231"));
    }
}
