/*
 * Declares a callback for animating child views, either for one button index and a state, for a
 * state alone, or scaled by a percentage and the list's visible range.
 */
package unnamed;

public interface ActionCallback {
    int STATE_NONE = 0;
    int STATE_ACTIVE = 1;
    int STATE_DONE = 2;
    int CODE_THIRTEEN = 13;
    int LIMIT_450  = 450;
    int FLAG_ONE = 1;
    int FLAG_TWO = 2;

    public void animateChildrenWithCount(int buttonIndex, int state);

    public void animateChildren(int state);

    void animateChildrenScaled(float percentage, int firstVisibleItem, int visibleItemCount);
}
