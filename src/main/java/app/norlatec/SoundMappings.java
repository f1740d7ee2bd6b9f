/*
 * Static lookup helpers that turn block menu strings into numeric indexes, sample names and
 * playback durations in milliseconds, and that test a number against a comparison operator or
 * three axis values against a tilt or shake choice. Every method is independent and keeps no
 * state, so calls can happen in any order. soundPlayToSample and soundPlayDuration share the
 * SOUND_PLAY_* and SOUND_PLAYUNTILDONE_* keys. The duration table also accepts the animal_* names
 * that soundPlayToSample returns, but not the note names.
 */
package app.norlatec;

import android.annotation.SuppressLint;

import app.data.Logger;

/**
 * 积木运行共用的静态映射 / 判定工具。<br>
 *
 * <p>包含菜单值、分组、分类 ID 到编号的映射，音效名到采样名的映射，音符转吉他采样名，
 * 音效播放时长表，以及条件比较和倾斜手势判定。</p>
 */
public class SoundMappings {

    // ------------------------------------------------------------------ 索引映射

    /**
     * {@code "GROUP_TASK_MENU_B"} 形式的菜单值 -> 编号 0..9（A..J）。未知返回 0。
     */
    public static int groupTaskMenuIndex(String idx) {
        // A null idx throws NullPointerException from the string switch, since nothing here
        // catches it; an unknown value returns 0, the same as menu A.
        switch (idx) {
            case "GROUP_TASK_MENU_A":
                return 0;
            case "GROUP_TASK_MENU_B":
                return 1;
            case "GROUP_TASK_MENU_C":
                return 2;
            case "GROUP_TASK_MENU_D":
                return 3;
            case "GROUP_TASK_MENU_E":
                return 4;
            case "GROUP_TASK_MENU_F":
                return 5;
            case "GROUP_TASK_MENU_G":
                return 6;
            case "GROUP_TASK_MENU_H":
                return 7;
            case "GROUP_TASK_MENU_I":
                return 8;
            case "GROUP_TASK_MENU_J":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * {@code "GROUPING_B"} 形式的分组菜单值 -> 编号 0..9（A..J）。未知返回 0。
     */
    public static int groupingIndex(String grouping) {
        // Same rules as groupTaskMenuIndex: null throws, and any unmatched string falls to 0, so
        // GROUPING_A cannot be told apart from bad input.
        switch (grouping) {
            case "GROUPING_A":
                return 0;
            case "GROUPING_B":
                return 1;
            case "GROUPING_C":
                return 2;
            case "GROUPING_D":
                return 3;
            case "GROUPING_E":
                return 4;
            case "GROUPING_F":
                return 5;
            case "GROUPING_G":
                return 6;
            case "GROUPING_H":
                return 7;
            case "GROUPING_I":
                return 8;
            case "GROUPING_J":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * {@code "class_b"} 形式的分类 ID -> 编号（class_a=0 .. class_i=8）。未知返回 0。
     */
    public static int classIndex(String classId) {
        // Only nine ids are listed, so class_j or any other string maps to 0 like class_a; null
        // throws.
        switch (classId) {
            case "class_a":
                return 0;
            case "class_b":
                return 1;
            case "class_c":
                return 2;
            case "class_d":
                return 3;
            case "class_e":
                return 4;
            case "class_f":
                return 5;
            case "class_g":
                return 6;
            case "class_h":
                return 7;
            case "class_i":
                return 8;
            default:
                return 0;
        }
    }

    // ------------------------------------------------------------------ 条件匹配

    /**
     * 判断整数 {@code val} 是否满足运算符 {@code operator}
     * （1=&gt;=, 2=&gt;, 3=&lt;=, 4=&lt;, 5=字符串相等）下的
     * {@code compare} 阈值字符串。无法识别的 operator 或解析异常统一返回 false。
     */
    public static boolean matchesCondition(String operator, String compare, int val) {
        // The try turns a null operator or compare, or a compare that is not a number, into a
        // printed stack trace and a false result.
        try {
            switch (operator) {
                case "1":
                    // val is widened to float before comparing, so ("1", "2.5", 3) gives 3.0 >=
                    // 2.5, which is true.
                    return val >= Float.parseFloat(compare);
                case "2":
                    return val > Float.parseFloat(compare);
                case "3":
                    return val <= Float.parseFloat(compare);
                case "4":
                    return val < Float.parseFloat(compare);
                case "5":
                    // Operator 5 compares text, not numbers, so ("5", "3.0", 3) is false because
                    // "3.0" differs from "3".
                    return compare.equals(String.valueOf(val));
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any operator other than 1 to 5 and after any caught exception.
        return false;
    }

    // ------------------------------------------------------------------ 音名 -> 采样名

    /**
     * 将 SOUND_PLAY_1..12 / SOUND_PLAYUNTILDONE_1..8 转为采样名。
     * 未知返回 ""。
     */
    public static String soundPlayToSample(String playValue) {
        // SOUND_PLAY_n gives animal samples and SOUND_PLAYUNTILDONE_n gives note names; anything
        // else, including the sound_cars_* names known to soundPlayDuration, returns an empty
        // string.
        switch (playValue) {
            case "SOUND_PLAY_1":
                return "animal_bear";
            case "SOUND_PLAY_2":
                return "animal_bird";
            case "SOUND_PLAY_3":
                return "animal_chicken";
            case "SOUND_PLAY_4":
                return "animal_cattle";
            case "SOUND_PLAY_5":
                return "animal_dog";
            case "SOUND_PLAY_6":
                return "animal_elephant";
            case "SOUND_PLAY_7":
                return "animal_giraffe";
            case "SOUND_PLAY_8":
                return "animal_horse";
            case "SOUND_PLAY_9":
                return "animal_lion";
            case "SOUND_PLAY_10":
                return "animal_monkey";
            case "SOUND_PLAY_11":
                return "animal_pig";
            case "SOUND_PLAY_12":
                return "animal_tiger";
            case "SOUND_PLAYUNTILDONE_1":
                return "c5";
            case "SOUND_PLAYUNTILDONE_2":
                return "d5";
            case "SOUND_PLAYUNTILDONE_3":
                return "e5";
            case "SOUND_PLAYUNTILDONE_4":
                return "f5";
            case "SOUND_PLAYUNTILDONE_5":
                return "g5";
            case "SOUND_PLAYUNTILDONE_6":
                return "a5";
            case "SOUND_PLAYUNTILDONE_7":
                return "b5";
            case "SOUND_PLAYUNTILDONE_8":
                return "c6";
            default:
                return "";
        }
    }

    /**
     * 把音符数字转换为吉他采样名；解析失败返回 ""。
     */
    @SuppressLint("DefaultLocale")
    public static String noteToGuitarSample(String noteStr) {
        try {
            // Text that is not an integer throws NumberFormatException here, which the catch below
            // turns into an empty result.
            int number = Integer.parseInt(noteStr);
            // index is number divided by 12 and noteIndex is the remainder, so 26 gives index 2
            // and noteIndex 2, which case 2 formats as guitar_d3.
            int index = (number / 12);
            int noteIndex = (number % 12);

            // The suffix added to index differs by case, for example 12 gives guitar_c2 from case
            // 0, while 13 gives guitar_c3 from case 1.
            switch (noteIndex) {
                case 0:
                    return String.format("guitar_c%d", index + 1);
                case 1:
                    return String.format("guitar_c%d", index + 2);
                case 2:
                    return String.format("guitar_d%d", index + 1);
                case 3:
                    // Here index is used without an offset, so 15 gives index 1 and noteIndex 3,
                    // which yields guitar_e1.
                    return String.format("guitar_e%d", index);
                case 4:
                    return String.format("guitar_e%d", index + 1);
                case 5:
                    return String.format("guitar_eh%d", index + 1);
                case 6:
                    return String.format("guitar_eh%d", index + 2);
                case 7:
                    return String.format("guitar_g%d", index + 1);
                case 8:
                    return String.format("guitar_g%d", index + 2);
                case 9:
                    return String.format("guitar_a%d", index + 1);
                case 10:
                    // Like case 3, index is used as is, so 22 gives index 1 and noteIndex 10,
                    // which yields guitar_b1.
                    return String.format("guitar_b%d", index);
                case 11:
                    return String.format("guitar_b%d", index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative input also lands here: Java's remainder keeps the sign, so -1 gives noteIndex
        // -1, which no case matches.
        return "";
    }

    // ------------------------------------------------------------------ 音效时长

    /**
     * 按音效/采样字面值返回其播放时长（毫秒）；未知返回 0。
     *
     * @param sound SOUND_PLAY_* 音效名（如 "SOUND_PLAY_1"）、animal_* 采样名或 sound_cars_* 名
     * @return 播放时长（毫秒）
     */
    public static int soundPlayDuration(String sound) {
        // Each animal sound is listed under its menu value and its sample name, so a caller can
        // pass either, and both return the same time: SOUND_PLAY_9 and animal_lion both give 2800.
        switch (sound) {
            case "animal_bird":
            case "SOUND_PLAY_2":
                return 1000;
            case "animal_dog":
            case "SOUND_PLAY_5":
                return 1200;
            case "animal_bear":
            case "SOUND_PLAY_1":
                return 1300;
            case "animal_horse":
            case "SOUND_PLAY_8":
                return 1200;
            case "animal_cattle":
            case "SOUND_PLAY_4":
                return 2100;
            case "SOUND_PLAY_10":
            case "animal_monkey":
            case "animal_pig":
            case "SOUND_PLAY_11":
                return 1000;
            case "animal_tiger":
            case "SOUND_PLAY_12":
                return 1700;
            case "animal_giraffe":
            case "SOUND_PLAY_7":
                return 1500;
            case "animal_lion":
            case "SOUND_PLAY_9":
                return 2800;
            case "animal_chicken":
            case "SOUND_PLAY_3":
                return 2700;
            case "animal_elephant":
            case "SOUND_PLAY_6":
                return 2300;
            // Note sounds are keyed only by the SOUND_PLAYUNTILDONE_n menu value; the names
            // soundPlayToSample returns for them, such as c5, hit the default and give 0.
            case "SOUND_PLAYUNTILDONE_1":
                return 2500;
            case "SOUND_PLAYUNTILDONE_2":
                return 3200;
            case "SOUND_PLAYUNTILDONE_8":
                return 1100;
            case "SOUND_PLAYUNTILDONE_3":
            case "SOUND_PLAYUNTILDONE_4":
                return 2800;
            // The sound_cars_* keys have no counterpart in soundPlayToSample and carry far longer
            // durations, 40041 ms for sound_cars_1.
            case "sound_cars_1":
                return 40041;
            case "sound_cars_2":
                return 53181;
            case "sound_cars_3":
                return 43280;
            case "SOUND_PLAYUNTILDONE_5":
            case "SOUND_PLAYUNTILDONE_6":
                return 1700;
            case "SOUND_PLAYUNTILDONE_7":
                return 1500;
            case "sound_cars_4":
                return 32858;
            case "sound_cars_5":
                return 5560;
            case "sound_cars_6":
                return 5873;
            case "sound_cars_7":
                return 34347;
            case "sound_cars_8":
                return 43254;
            default:
                return 0;
        }
    }

    // ------------------------------------------------------------------ 倾斜

    /**
     * 判断当前倾斜方向是否匹配选择框指定方向。
     *
     * @param spinner 选择框值 1=向左 2=向右 3=向下 4=向上 5=摇一摇
     * @param values  三轴数值 [x, y, z]
     * @return true=匹配
     */
    public static boolean isTiltGesture(int spinner, float[] values) {
        // values must have at least three elements; a shorter array or null throws inside the try,
        // which prints the stack trace and returns false.
        try {
            switch (spinner) {
                case 1: // 向左倾斜
                    // Left and right read only index 1 of values and use strict bounds, so a value
                    // of exactly -5 or 5 does not count.
                    if (values[1] < -5) {
                        Logger.log("===向左倾斜");
                        return true;
                    }
                    return false;
                case 2: // 向右倾斜
                    if (values[1] > 5) {
                        Logger.log("===向右倾斜");
                        return true;
                    }
                    return false;
                case 3: // 向下倾斜
                    // Down and up read index 2 of values. Down needs a value below -5.
                    if (values[2] < -5) {
                        Logger.log("===向下倾斜");
                        return true;
                    }
                    return false;
                case 4: // 向上倾斜
                    // Up uses a larger bound than the other tilts: 6 would count as tilted on the
                    // other tilt checks but not here.
                    if (values[2] > 8) {
                        Logger.log("===向上倾斜");
                        return true;
                    }
                    return false;
                case 5: { // 摇一摇
                    // Shake needs any one axis above 15 in absolute value, so [0, -16, 0] matches;
                    // the sign and which axis it is do not matter.
                    if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math.abs(values[2]) > 15) {
                        Logger.log("=====摇一摇");
                        return true;
                    }
                    return false;
                }
            }
            // Spinner values outside 1 to 5 match no case and land here, so they are never treated
            // as a gesture.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
