// Stand-in for the dual-SIM SDK's dualsim.common.ISimInterface (called members only).
package dualsim.common;

public interface ISimInterface {
    void fetchPhoneNumber(PhoneNumberCallback callback);

    interface PhoneNumberCallback {
        void onFinish(PhoneGetResult result);
    }
}
