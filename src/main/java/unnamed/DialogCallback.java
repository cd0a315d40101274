package unnamed;

/**
 * Events a CallbackDialog reports. All three must be implemented, even if unused.
 */
public interface DialogCallback {

    /**
     * 确定
     */
    void onOk();


    /**
     * 返回键
     */
    void onBackPressed();


    /**
     * 取消按钮Call Back Function
     */
    void onCancel();

}
