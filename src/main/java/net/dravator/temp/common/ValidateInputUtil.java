/*
 * matches needs the whole string to fit, so spaces or a country prefix fail, and a null phone
 * throws.
 */
package net.dravator.temp.common;

public class ValidateInputUtil {

    /** 11 位, 以 1 开头的手机号 */
    public static boolean checkMobile(String phone) {
        return phone.matches("^1[0-9]{10}$");
    }
}
