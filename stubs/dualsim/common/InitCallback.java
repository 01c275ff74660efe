// Stand-in for the dual-SIM SDK's dualsim.common.InitCallback (called members only).
package dualsim.common;

public interface InitCallback {
    void onInitFinished();

    void onAdapterFetchFinished(boolean result);
}
