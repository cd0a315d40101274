package unnamed;

/**
 * Result of a dialog, a choice list or a background job: which action (button index, item index or
 * state code) and the data that goes with it.
 */
public interface ResultCallback {

    void onResult(int action, Object data);
}
