// Stand-in for the sansec mobile shield SDK (a vendor key-store and certificate SDK that no registry
// serves). Key generation, CSR, decryption and certificate records need the vendor's secure store
// and service, so every call here fails with a "not available" error and nothing is generated.
package sansec.saas.mobileshield.sdk.postinfo.define;

import android.content.Context;

import sansec.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;

public class PostModelimpl implements PostModel {

    public PostModelimpl(Context context, String companyId, String companySecretKey) {
    }

    @Override
    public void recordCert(String userFlag, int keyLength, String keyAlg, int certType, String signBufKmc,
                           String certBase64, String kmcReq, ILoginReturnListener listener) {
        listener.onError("mobile shield SDK not available (stand-in)");
    }
}
