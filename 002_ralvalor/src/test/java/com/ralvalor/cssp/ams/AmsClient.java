/*
 * Drives an already running AMS instance by hand over RPC and prints what it reports. It registers
 * the "ams" endpoint, imports four certificates for each of three new cards, and then imports
 * those cards as chip rows of one new order. It then prints the success and fail counts, the first
 * failure message, the asset total for the new customer and the dictionary size. The certificate
 * import runs before the chip import, as in AssetImportJobTest.importChips. The third row's empty
 * customer column gives the import a failing row whose message can be printed.
 */
package com.ralvalor.cssp.ams;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.system.service.IDicService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manual run against a started AMS service (127.0.0.1:7101): imports certificates and chips of a new
 * order (one row without a customer) and lists the customer's assets.
 */
public class AmsClient {

    public static void main(String[] args) throws Exception {
        Service ams = new Service();
        ams.setAddr("127.0.0.1");
        ams.setPort(7101);
        ams.setTimeoutMillis(60000);
        // The "ams" name has to be registered before the getServiceRefer calls below. Unlike
        // AmsServer, this targets port 7101 instead of 17101 and starts nothing in this JVM.
        ServicePool.addService("ams", ams);
        IAssetManagerService manager = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);
        String order = AssetImportJobTest.orderName();
        String customer = AmsServer.unique("客户");
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < 3; i++) {
            String card = AmsServer.unique("card");
            certs.put(card, AssetImportJobTest.certs(card));
            // Ten-column chip row. The order column is built like
            // AssetImportJobTest.orderColumn(order, "proj"), for example XS + ABCD1234 + proj&3.
            // Only the row with i == 2 gets an empty customer. The last column runs 2, 3, 4.
            rows.add(new String[] { card, "cos1", "2024-01-02 10:00:00", "2024-01-03", "XS" + order + "proj&3",
                    i == 2 ? "" : customer, "sp", "fw1", "init1", String.valueOf(i + 2) });
        }
        ImportResultBean result = manager.importCert(certs, "fail.xls", 7, true);
        System.out.println("importCert: success=" + result.getSucessCount() + " fail=" + result.getFailCount());
        // Imports the same cards as type 6 chip rows. The message printed is the one for the first
        // failed row.
        result = manager.importAsset(rows, "fail.xls", 6, true);
        System.out.println("importAsset(type 6): success=" + result.getSucessCount() + " fail=" + result.getFailCount()
                + " msg=" + result.getFailCardsMsg().get(0).getFailMessage());
        AssetCondition condition = new AssetCondition();
        condition.setCustomerName(customer);
        // Requests page 1 with 10 rows, filtered by the new customer name; only the total count is
        // printed.
        System.out.println("queryAllAssets(" + customer + "): total="
                + DefaultServiceRefer.getServiceRefer(IAssetInfoService.class).queryAllAssets(condition, 1, 10, null, null).getTotalCount()
                + ", order " + order);
        System.out.println("dictionary rows: " + DefaultServiceRefer.getServiceRefer(IDicService.class).queryAllTopDicsOrderByparentCode().size());
    }
}
