package com.belrebex.qoffice.biz.clouddisk.data;

import com.belrebex.base.core.BaseManager;

public class CloudDiskManagerImpl extends BaseManager implements CloudDiskManager {
}
