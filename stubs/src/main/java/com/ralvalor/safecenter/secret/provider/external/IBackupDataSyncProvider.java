// Stand-in for the maker's key-management product (service "ckms"): takes chips' backup keys.
package com.ralvalor.safecenter.secret.provider.external;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.safecenter.secret.bean.BackupData;

import java.util.List;
import java.util.Map;

@RemoteService(serviceCode = "ckms")
public interface IBackupDataSyncProvider {
    /** Stores the backup data; returns chipNo -> reason for each item not stored. */
    Map<String, String> doSyncBackupData(List<BackupData> data);
}
