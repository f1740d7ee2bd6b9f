/*
 * Static dp and pixel conversions that pass straight through to CommonUtils.
 */
package screen.adapt;

public final class DpConverter {
    public DpConverter() {
    }

    public static int dpToPx(float dp) {
        return CommonUtils.dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return CommonUtils.pxToDp(px);
    }
}
