package com.dorvovex.gesturesidebar.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

/**
 * Starts GestureService after the phone boots when "Start on boot" is ticked and the service was
 * on, under the same condition MainActivity uses to restore it: overlay permission still granted.
 */
public class BootReceiver extends BroadcastReceiver {
    PrefsHelper prefsHelper = new PrefsHelper();
    Utils utils = new Utils();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && prefsHelper.getBoolean(PrefsKeys.SERVICE_ON_BOOT
                        , PrefsKeys.SERVICE_ON_BOOT_DEFAULT
                        , context)
                && prefsHelper.getBoolean(PrefsKeys.SERVICE_ENABLE
                        , PrefsKeys.SERVICE_ENABLE_DEFAULT
                        , context)
                && utils.canDraw(context)) {
            context.startService(new Intent(context, GestureService.class));
        }
    }
}
