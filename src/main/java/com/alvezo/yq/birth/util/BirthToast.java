package com.alvezo.yq.birth.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BirthToast {
    /**
     * Must be set before show is called; until then show does nothing.
     */
    public static Context context;

    /**
     * May be called from any thread: the toast is posted to the main thread.
     */
    public static void show(final String strMsg) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
