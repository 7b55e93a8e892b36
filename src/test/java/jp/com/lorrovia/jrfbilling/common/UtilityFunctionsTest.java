/*
 * Checks the static validators in UtilityFunctions, pairing inputs that pass with inputs that fail
 * for each rule, most of them placed at the edge of the rule.
 */
package jp.com.lorrovia.jrfbilling.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The input rules that the sign-in, PIN, send-money, forgot-password and history screens check.
 * Robolectric because isUserIdValid uses android.util.Patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityFunctionsTest {

    @Test
    public void passwordNeedsSixCharactersWithoutSpaces() {
        assertTrue(UtilityFunctions.isPasswordValid("secret1"));
        // "abc12" has five characters, one short of six, and "secret 1" has enough characters but
        // contains a space.
        assertFalse(UtilityFunctions.isPasswordValid("abc12"));
        assertFalse(UtilityFunctions.isPasswordValid("secret 1"));
    }

    @Test
    public void userIdIsAnEmailOrAPhoneNumber() {
        assertTrue(UtilityFunctions.isUserIdValid("taro@mail.example"));
        assertTrue(UtilityFunctions.isUserIdValid("09012345678"));
        // "taro@" has nothing after the at sign, and "090-1234" is neither an address nor an
        // unbroken digit string like "09012345678".
        assertFalse(UtilityFunctions.isUserIdValid("taro@"));
        assertFalse(UtilityFunctions.isUserIdValid("090-1234"));
    }

    @Test
    public void pinIsFourDigits() {
        assertTrue(UtilityFunctions.isPINValid("0123"));
        // "12345" has one digit too many and "12a4" contains a letter. The leading zero in "0123"
        // is allowed.
        assertFalse(UtilityFunctions.isPINValid("12345"));
        assertFalse(UtilityFunctions.isPINValid("12a4"));
    }

    @Test
    public void amountIsAPositiveWholeNumberWithoutLeadingZero() {
        // The two checks differ on a leading zero: isNumeric accepts "0500" while isValidBalance
        // refuses it. The dot makes "5.00" fail isNumeric.
        assertTrue(UtilityFunctions.isNumeric("0500"));
        assertFalse(UtilityFunctions.isNumeric("5.00"));
        assertTrue(UtilityFunctions.isValidBalance("500"));
        assertFalse(UtilityFunctions.isValidBalance("0500"));
    }

    @Test
    public void dateRangeAcceptsPaddedAndPickerDatesInOrder() {
        // "2024/01/05" and "2024/1/5" are the same day, so zero-padded and unpadded forms must
        // both parse and an equal start and end counts as in order. February 30 does not exist, so
        // that range fails even though it ends later.
        assertTrue(UtilityFunctions.isStartAndEndDateValid("2024/01/05", "2024/1/5"));
        assertFalse(UtilityFunctions.isStartAndEndDateValid("2024/2/1", "2024/1/31"));
        assertFalse(UtilityFunctions.isStartAndEndDateValid("2024/2/30", "2024/3/1"));
    }

    @Test
    public void fullWidthCharactersAreDoubleByte() {
        assertTrue(UtilityFunctions.isContainDoubleByteCharacter("12\uFF134"));
        assertFalse(UtilityFunctions.isContainDoubleByteCharacter("1234"));
    }
}
