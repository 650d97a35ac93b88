package com.jalvinor.common.util;

import java.text.DecimalFormat;

/**
 * @FileName :  UString
 * @Description 字符串工具
 */
public class UString {

    /**
     * 保留两位小数，如 12.5 显示为 12.50
     */
    public static String doubleToString(double num) {
        // Rounds half-even by default: 0.125 gives 0.12, 0.375 gives 0.38. The decimal separator
        // follows the default locale.
        return new DecimalFormat("0.00").format(num);
    }
}
