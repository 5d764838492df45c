// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.ml.scan; no registry here serves it): the code
// kinds a scan or a built code can have, as flags.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
}
