/*
 * Drives one app through the catalogue over RPC proxies that OmsServer supplies, starting the OMS
 * service the first time one is asked for. The single test adds a label, uploads a draft app with
 * one package and one picture, then submits it for audit and releases it. After each step it
 * checks the management and info queries. Names come from System.nanoTime, so the rows a run
 * leaves behind do not collide with those of the next run.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.app.bean.QueryBean;
import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackage;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.cssp.oms.app.entity.AppRecord;
import com.ralvalor.cssp.oms.app.entity.Label;
import com.ralvalor.cssp.oms.app.service.IAppInfoService;
import com.ralvalor.cssp.oms.app.service.IAppManagerService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** App catalogue: lifecycle, queries and labels. */
public class AppTest {
    /**
     * These proxies are built for each test instance, so creating the test class already starts
     * the service.
     */
    private final IAppManagerService manager = OmsServer.refer(IAppManagerService.class);
    private final IAppInfoService info = OmsServer.refer(IAppInfoService.class);

    @Test
    public void uploadAuditAndReleaseAnApp() {
        String name = "app" + System.nanoTime();
        Label label = new Label();
        label.setLabelName("L" + System.nanoTime());
        label = manager.addAppLable(label);
        assertTrue(manager.queryAppLable(label.getLabelName(), null));

        // queryAppExist returns true while the name is still free and false once an app carries
        // it, as the check after addApp shows.
        assertTrue(manager.queryAppExist(null, name, 1));
        AppInfo app = new AppInfo();
        app.setName(name);
        app.setAppCode("code-" + name);
        app.setType(1);
        app.setStatus(AppInfo.ENUM_STATUS.draft.value);
        AppPackage pkg = new AppPackage();
        pkg.setVersion("1.0.0");
        pkg.setFileName(name + ".apk");
        pkg.setPackageName("com.test." + name);
        pkg.setStatus(AppPackage.Release.no.value);
        AppPicture pic = new AppPicture();
        pic.setFileName("shot.png");
        // The label goes in as its id turned into a string, and it counts as used only after this
        // call.
        manager.addApp(app, new String[]{label.getId().toString()}, pkg, Collections.singletonList(pic), 1L);
        assertFalse(manager.queryAppExist(null, name, 1));
        assertTrue(manager.queryAppLableUsed(label.getId()));

        QueryBean query = new QueryBean();
        query.setKeyworld(name);
        LitePaging<Map<String, Object>> drafts = info.queryAppManages(query, 1, 10, null, null);
        assertEquals(1, drafts.getTotalCount());
        // The id is read through Number because the map only guarantees an Object.
        Long appId = ((Number) drafts.getDataList().get(0).get("id")).longValue();
        assertEquals("1.0.0", manager.getAppPackage(appId).getVersion());

        manager.updateAppStatus(appId, AppInfo.ENUM_STATUS.audit.value, AppRecord.APP_STATUS.audit.value, "提交审核", 1L);
        // After audit and then this call, the app is in release status and has a release package.
        manager.updateAppPkgToRelease(appId, 1L);
        assertEquals(AppInfo.ENUM_STATUS.release.value, manager.getAppInfoById(appId).getStatus());
        assertNotNull(manager.getReleaseAppPackage(appId));
        LitePaging<Map<String, Object>> released = info.queryAppInfos(query, 1, 10, null, null);
        assertEquals(1, released.getTotalCount());
        assertEquals("1.0.0", released.getDataList().get(0).get("releaseVersion"));
        Map<String, Object> current = info.getCurrAppVersion(appId);
        assertEquals("1.0.0", current.get("c_version"));
        // The check is at least 1 rather than exactly 1, because released apps from other runs
        // also count.
        assertTrue(info.searchCountStat().getAppReleaseCount() >= 1);
    }
}
