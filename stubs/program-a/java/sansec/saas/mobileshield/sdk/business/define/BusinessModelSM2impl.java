// Stand-in for the sansec mobile shield SDK (a vendor key-store and certificate SDK that no registry
// serves). Key generation, CSR, decryption and certificate records need the vendor's secure store
// and service, so every call here fails with a "not available" error and nothing is generated.
package sansec.saas.mobileshield.sdk.business.define;

import android.content.Context;

import sansec.saas.mobileshield.sdk.business.listener.BaseListener;

public class BusinessModelSM2impl implements BusinessModel {

    public BusinessModelSM2impl(Context context, String companyId, String companySecretKey) {
    }

    @Override
    public void generateKey(int keyLength, String userFlag, String pin, String dn, BaseListener listener) {
        listener.onError(NOT_AVAILABLE);
    }

    @Override
    public void generateCSR(int keyLength, String userFlag, String pin, String dn, String hashAlg, BaseListener listener) {
        listener.onError(NOT_AVAILABLE);
    }

    @Override
    public byte[] SM2CertEncrypt(byte[] data, byte[] signBuf) throws Exception {
        throw new UnsupportedOperationException(NOT_AVAILABLE);
    }

    @Override
    public void decDataByEncCert(int keyType, String userFlag, String pin, byte[] encData, byte[] userSeal,
                                 byte[] encPriKey, int alg, int mode, byte[] iv, BaseListener listener) {
        listener.onError(NOT_AVAILABLE);
    }
}
