/*
 * Static dp and pixel conversions that pass straight through to blankj SizeUtils.
 */
package screen.adapt;

import com.blankj.utilcode.util.SizeUtils;

public final class DpConverter {
    public DpConverter() {
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int pxToDp(float px) {
        return SizeUtils.px2dp(px);
    }
}
