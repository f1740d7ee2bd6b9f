/*
 * Offers string-in, string-out arithmetic helpers. Each method parses its text arguments, computes
 * with Random, Math or Calendar, and returns the answer as text. Parse and arithmetic errors are
 * caught and printed, so the caller gets an empty string, or the unchanged input where a method
 * starts from it. The methods share no state and can be called in any order.
 */
package app.data;

import java.util.Calendar;
import java.util.Random;

public class CalcUtils {
    /**
     * 随机值，包括min和max
     */
    public static String randomBetween(String min, String max) {
        String result = "";
        try {
            Integer min2 = Integer.parseInt(min);
            Integer max2 = Integer.parseInt(max);
            Random random = new Random();
            // The two bounds may come in either order, and both ends are included. With min "3"
            // and max "7", nextInt(5) gives 0..4, and adding 3 gives 3..7. Equal bounds take the
            // else branch, where nextInt(1) is 0, so the value itself is returned.
            if (max2 > min2) {
                result = String.valueOf(random.nextInt(max2 + 1 - min2) + min2);
            } else {
                result = String.valueOf(random.nextInt(min2 + 1 - max2) + max2);
            }
        } catch (Exception e) {
            // Non-numeric text lands here and the method returns "". So does a span so wide that
            // the bound wraps to zero or below and nextInt throws: for example, min at
            // Integer.MIN_VALUE and max at Integer.MAX_VALUE.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 四舍五入
     */
    public static String roundFloat(String value) {
        String result = "";
        try {
            // Math.round(float) rounds halves toward positive infinity and returns an int, so
            // "2.5" gives "3", "-2.5" gives "-2" and "3.0" gives "3".
            result = String.valueOf(Math.round(Float.parseFloat(value)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 求余
     */
    public static String modulo(String value, String divisor) {
        String result = "";
        try {
            // Java's % keeps the sign of the dividend, so "-7" and "3" give "-1". A divisor of "0"
            // throws ArithmeticException, which is caught, and the result is "".
            result = String.valueOf(Integer.parseInt(value) % Integer.parseInt(divisor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 公式处理,执行
     */
    public static String applyMathFunction(String action, String target) {
        if (CommonUtils.isBlank(target)) {
            return "";
        }
        // Starting from the input means that an action with no case, or a target that fails to
        // parse, returns the target text unchanged.
        String result = target;
        try {
            switch (action) {
                case "abs": {
                    // Unlike the other cases this parses as float, so the result has float
                    // precision: "-2.5" gives "2.5".
                    result = String.valueOf(Math.abs(Float.valueOf(target)));
                    break;
                }
                case "floor": {
                    // floor and ceil return a double, so the text keeps a fractional part: "2.7"
                    // gives "2.0" here and "3.0" under ceiling.
                    result = String.valueOf(Math.floor(Double.parseDouble(target)));
                    break;
                }
                case "ceiling": {
                    result = String.valueOf(Math.ceil(Double.parseDouble(target)));
                    break;
                }
                case "sqrt": {
                    result = String.valueOf(Math.sqrt(Double.parseDouble(target)));
                    break;
                }
                case "sin": {
                    result = String.valueOf(Math.sin(Double.parseDouble(target)));
                    break;
                }
                case "cos": {
                    result = String.valueOf(Math.cos(Double.parseDouble(target)));
                    break;
                }
                case "tan": {
                    result = String.valueOf(Math.tan(Double.parseDouble(target)));
                    break;
                }
                case "asin": {
                    result = String.valueOf(Math.asin(Double.parseDouble(target)));
                    break;
                }
                case "acos": {
                    result = String.valueOf(Math.acos(Double.parseDouble(target)));
                    break;
                }
                case "atan": {
                    result = String.valueOf(Math.atan(Double.parseDouble(target)));
                    break;
                }
                case "ln": {
                    // 自然对数
                    result = String.valueOf(Math.log(Double.parseDouble(target)) / Math.log(Math.E));
                    break;
                }
                case "log": {
                    result = String.valueOf(Math.log10(Double.parseDouble(target)));
                    break;
                }
                // The action keys for powers contain a space before the caret, so callers must
                // pass exactly "e ^" or "10 ^".
                case "e ^": {//求e的x次幂
                    result = String.valueOf(Math.exp(Double.parseDouble(target)));
                    break;
                }
                case "10 ^": {
                    result = String.valueOf(Math.pow(10.0, Double.parseDouble(target)));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 系统时间
     */
    public static String getCalendarValue(String queryType) {
        if (CommonUtils.isBlank(queryType)) {
            return "";
        }
        // An unknown query type falls through the switch, and the query text itself is returned.
        String result = queryType;
        // getInstance reads the current time in the default time zone and locale once. Every field
        // below comes from that single reading.
        Calendar calendar = Calendar.getInstance();
        switch (queryType) {
            case "YEAR": {
                //获取公元纪年
                result = String.valueOf(calendar.get(Calendar.YEAR));
                break;
            }
            case "MONTH": {
                //这里注意一下Calendar.MONTH是从0开始的，所以获取到的数据会比真实月份少1
                result = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                break;
            }
            case "DATE": {
                //获取当前是一个月中的第几天
                result = String.valueOf(calendar.get(Calendar.DATE));
                break;
            }
            case "DAYOFWEEK": {
                //获取星期几：星期日是1 星期一是2 ...... 星期六是7
                result = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                break;
            }
            case "HOUR": {
                //获取当前的小时数，使用24小时计算法
                result = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                break;
            }
            case "MINUTE": {
                // Minutes and seconds are not zero-padded, so five past the hour gives "5".
                result = String.valueOf(calendar.get(Calendar.MINUTE));
                break;
            }
            case "SECOND": {
                result = String.valueOf(calendar.get(Calendar.SECOND));
                break;
            }
        }
        return result;
    }
}
