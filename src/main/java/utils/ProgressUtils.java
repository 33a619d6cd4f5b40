/*
 * Shows or dismisses a loading dialog only when that changes its state, so a null dialog or a
 * repeated call is ignored.
 */
package utils;

import com.torvalio.zjprod.view.DialogLoad;

/**
 * 进度条的显示和隐藏
 */

public class ProgressUtils {
    public static void progressShow(DialogLoad dialogLoad) {
        if (dialogLoad != null && !dialogLoad.isShowing())
            dialogLoad.show();
    }

    public static void progressDismiss(DialogLoad dialogLoad) {
        if (dialogLoad != null && dialogLoad.isShowing())
            dialogLoad.dismiss();
    }
}
