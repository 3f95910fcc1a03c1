/*
 * Checks that the two scheduled jobs retry queued device key operations against the key service on
 * port 7116. If nothing listens on that port, the service is started from module 076_server before
 * the class runs and stopped afterwards. The test queues delete records and add records, all in
 * the not-executed state, and runs each job once. It then checks which records were marked as
 * executed and what the key service now stores.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.oms.device.business.DeviceBusiness;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.cssp.oms.device.task.SyncAddDeviceKeyJob;
import com.ralvalor.cssp.oms.device.task.SyncDelDeviceKeyJob;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The two key re-sync jobs against the key service (076_server, port 7116), which is
 * started from its own module when it is not running yet.
 */
public class KeyJobsTest {
    /**
     * This stays null when the key service was already running, and stop ignores null, so a
     * service that was running beforehand is left running.
     */
    private static Process keyService;

    @BeforeClass
    public static void keyService() throws Exception {
        keyService = OmsServer.startService("076_server", 7116);
    }

    @AfterClass
    public static void stopKeyService() {
        OmsServer.stop(keyService);
    }

    /**
     * Each record starts as IS_NOT_EXECUTE, which marks it as pending work for the jobs.
     */
    private static DeviceKeyInfo record(String account, String cardno, Integer opt) {
        DeviceKeyInfo info = new DeviceKeyInfo();
        info.setAccount(account);
        info.setCardno(cardno);
        info.setOpt(opt);
        info.setStatus(IDeviceService.IS_NOT_EXECUTE);
        return info;
    }

    @Test
    public void failedKeyOperationsAreRetriedByTheJobs() {
        IDeviceService devices = OmsServer.refer(IDeviceService.class);
        DeviceBusiness business = OmsServer.bean(DeviceBusiness.class);
        IKuepService kuep = OmsServer.refer(IKuepService.class);
        // Taking the value modulo 10^9 keeps at most nine digits, so 1234567890123 becomes
        // "567890123". Every account and card number in the run shares this suffix.
        String n = String.valueOf(System.nanoTime() % 1000000000L);
        String account = "omsk" + n;

        // unbind: re-initialise the account key with the certificate of the device left
        DeviceKeyInfo del = record(account, "KD" + n, IDeviceService.OPT_DEL);
        // Only this delete record carries a certificate, and after the job it is executed. The one
        // with no certificate stays not executed.
        del.setCert(devices.queryCertBySn("1A2B3C03"));
        devices.saveBindDeviceKuep(del);
        devices.saveBindDeviceKuep(record("omsb" + n, "KB" + n, IDeviceService.OPT_DEL)); // no certificate
        OmsServer.bean(SyncDelDeviceKeyJob.class).executeTask();
        assertEquals(IDeviceService.IS_EXECUTE, business.getDeviceKeyByCardno("KD" + n, IDeviceService.OPT_DEL).getStatus());
        assertEquals(IDeviceService.IS_NOT_EXECUTE, business.getDeviceKeyByCardno("KB" + n, IDeviceService.OPT_DEL).getStatus());
        // The kuep id exists only once the delete job has run, and both add records reuse it.
        Long kuepId = kuep.queryKuepubByAccounts(Collections.singletonList(account)).get(account).getKuepId();

        // bind: upload the new device's encrypted key
        DeviceKeyInfo add = record(account, "KA" + n, IDeviceService.OPT_ADD);
        add.setKuepriEnc("ZW5jcnlwdGVk" + n);
        add.setKuepId(kuepId);
        add.setKdepCertSn("SN" + n);
        // Only KA sets an algorithm. KN leaves it unset and stays not executed after the add job.
        add.setAlg(2);
        devices.saveBindDeviceKuep(add);
        DeviceKeyInfo noAlg = record(account, "KN" + n, IDeviceService.OPT_ADD);
        noAlg.setKuepriEnc("x");
        noAlg.setKuepId(kuepId);
        noAlg.setKdepCertSn("SNX" + n);
        devices.saveBindDeviceKuep(noAlg);
        OmsServer.bean(SyncAddDeviceKeyJob.class).executeTask();
        assertEquals(IDeviceService.IS_EXECUTE, business.getDeviceKeyByCardno("KA" + n, IDeviceService.OPT_ADD).getStatus());
        assertEquals(IDeviceService.IS_NOT_EXECUTE, business.getDeviceKeyByCardno("KN" + n, IDeviceService.OPT_ADD).getStatus());
        DeviceKuepBean query = new DeviceKuepBean();
        query.setAccount(account);
        query.setKdepCertSn("SN" + n);
        // The algorithm is queried as the string "2", matching the integer 2 that was stored on
        // the record.
        query.setKdepCertAlg("2");
        assertEquals("ZW5jcnlwdGVk" + n, kuep.queryDeviceKuep(query).getEncryptKuepri());
    }
}
