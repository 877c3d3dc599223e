// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.callback.OnCancelListener).
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
