package com.alvezo.yq.birth.util;

import android.content.Context;
import android.widget.Toast;

public class BirthToast {
    /**
     * Must be set before show is called; until then show does nothing.
     */
    public static Context context;

    public static void show(String strMsg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }
}
