// Stand-in for the dual-SIM SDK's dualsim.common.DualSimManager: the phone number comes from the
// system TelephonyManager (line 1); without it, or without permission, the result carries error -1.
package dualsim.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import tmsdk.common.TMDUALSDKContext;

public class DualSimManager {
    private static final DualSimManager INSTANCE = new DualSimManager();

    private final ISimInterface sim = new ISimInterface() {
        @Override
        public void fetchPhoneNumber(PhoneNumberCallback callback) {
            String number = null;
            Context context = TMDUALSDKContext.getApplicationContext();
            try {
                TelephonyManager tm = context == null ? null
                        : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                number = tm == null ? null : tm.getLine1Number();
            } catch (SecurityException noPermission) {
                number = null;
            }
            callback.onFinish(TextUtils.isEmpty(number) ? new PhoneGetResult(-1, null) : new PhoneGetResult(0, number));
        }
    };

    public static ISimInterface getSinglgInstance() {
        return INSTANCE.sim;
    }
}
