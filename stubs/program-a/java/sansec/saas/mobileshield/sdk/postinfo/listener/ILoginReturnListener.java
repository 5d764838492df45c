// Stand-in for the sansec mobile shield SDK (a vendor key-store and certificate SDK that no registry
// serves). Key generation, CSR, decryption and certificate records need the vendor's secure store
// and service, so every call here fails with a "not available" error and nothing is generated.
package sansec.saas.mobileshield.sdk.postinfo.listener;

public interface ILoginReturnListener {
    void onSuccess();

    void onError(String error);
}
