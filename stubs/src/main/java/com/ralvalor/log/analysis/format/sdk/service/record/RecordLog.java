// Stand-in for the maker's business-log SDK: the shared writer of the record classes.
package com.ralvalor.log.analysis.format.sdk.service.record;

import com.ralvalor.log.analysis.format.sdk.log.LogSetting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RecordLog {
    private static final Logger LOG = LoggerFactory.getLogger("business");

    private RecordLog() {
    }

    static void write(String record, String... fields) {
        LOG.info("{} {} {}", LogSetting.getServerName(), record, String.join("|", fields));
    }
}
