// Stand-in for the dual-SIM SDK's dualsim.common.PhoneGetResult (called members only).
package dualsim.common;

public class PhoneGetResult {
    private final int errorCode;
    private final String phoneNumber;

    public PhoneGetResult(int errorCode, String phoneNumber) {
        this.errorCode = errorCode;
        this.phoneNumber = phoneNumber;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
