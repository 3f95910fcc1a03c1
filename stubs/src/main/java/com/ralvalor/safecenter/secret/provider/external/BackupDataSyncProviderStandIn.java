// Stand-in for the maker's key-management product: keeps synced backup data in memory by chip number;
// an item without a chip number or key is refused.
package com.ralvalor.safecenter.secret.provider.external;

import com.ralvalor.safecenter.secret.bean.BackupData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackupDataSyncProviderStandIn implements IBackupDataSyncProvider {
    private final Map<String, BackupData> stored = new ConcurrentHashMap<>();

    @Override
    public Map<String, String> doSyncBackupData(List<BackupData> data) {
        Map<String, String> failed = new HashMap<>();
        for (BackupData item : data) {
            if (item.getChipNo() == null || item.getChipNo().isEmpty()) {
                failed.put(String.valueOf(item.getSn()), "no chip number");
            } else if (item.getKek() == null) {
                failed.put(item.getChipNo(), "no kek");
            } else {
                stored.put(item.getChipNo(), item);
            }
        }
        return failed;
    }

    public BackupData get(String chipNo) {
        return stored.get(chipNo);
    }
}
