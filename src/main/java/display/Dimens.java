/*
 * Pixel sizes for common dp values and one sp value, computed through DimenUtils once when the
 * interface is first initialized and fixed afterwards.
 */
package display;

public interface Dimens {
    int dp1 = DimenUtils.dpToPx(1);
    int dp2 = DimenUtils.dpToPx(2);
    int dp3 = DimenUtils.dpToPx(3);
    int dp4 = DimenUtils.dpToPx(4);
    int dp5 = DimenUtils.dpToPx(5);
    int dp8 = DimenUtils.dpToPx(8);
    int dp10 = DimenUtils.dpToPx(10);
    int dp12 = DimenUtils.dpToPx(12);
    int dp13 = DimenUtils.dpToPx(13);
    int dp15 = DimenUtils.dpToPx(15);
    int dp16 = DimenUtils.dpToPx(16);
    int dp24 = DimenUtils.dpToPx(24);
    int dp40 = DimenUtils.dpToPx(40);
    int dp45 = DimenUtils.dpToPx(45);
    int dp50 = DimenUtils.dpToPx(50);
    int dp56 = DimenUtils.dpToPx(56);
    int dp70 = DimenUtils.dpToPx(70);
    int dp90 = DimenUtils.dpToPx(90);

    /**
     * Truncated, not rounded: 16 sp at a scaled density of 1.3 is 20.8, which gives 20 px.
     */
    int sp16 = (int) DimenUtils.spToPx(16);
}
