/*
 * Checks how app strategies are released, listed and removed, and how grayscale lists are saved.
 * Each strategy is found again by its unique name in the listing. Two releases of the same package
 * are both kept. Saving a grayscale list twice adds only the identifiers that are new. Deleting a
 * strategy removes its details and its grayscale list. A form with no app content still stores the
 * strategy record.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.bean.StrategyFormBean;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.cssp.oms.strategy.service.IAppStrategyService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** App strategy release and its grayscale list. */
public class StrategyTest {
    private final IAppStrategyService service = OmsServer.refer(IAppStrategyService.class);

    /**
     * Builds a form with one app entry. Only the strategy name and the package name change between
     * calls, and the app name stays fixed.
     */
    private static FormBean form(String name, String pkg) {
        StrategyFormBean app = new StrategyFormBean();
        app.setAppName("安全邮件");
        app.setPackageName(pkg);
        app.setDesc("desc");
        app.setMsgType("push");
        app.setVersion("1.0+");
        app.setStrategyContent("{\"interval\":30}");
        FormBean form = new FormBean();
        form.setStrategy(name);
        form.setContent(Collections.singletonList(app));
        return form;
    }

    /**
     * Reads one listing with 1000 and 1 as paging arguments, then finds the record by name. get()
     * throws if the record is not found.
     */
    private Long recordId(String name) {
        LitePaging<Map<String, Object>> page = service.queryAppStrategy(1000, 1, null, null);
        return page.getDataList().stream().filter(r -> name.equals(r.get("name")))
                .map(r -> ((Number) r.get("id")).longValue()).findFirst().get();
    }

    /**
     * The identify value is what queryGraycale matches on, and the account is derived from it.
     */
    private static GrayscalePerson person(Long recordId, String identify) {
        GrayscalePerson p = new GrayscalePerson();
        p.setRecordId(recordId);
        p.setAccount("acc" + identify);
        p.setName("tester");
        p.setMobile("13900000000");
        p.setIdentify(identify);
        return p;
    }

    @Test
    public void releaseAStrategyToAGrayscaleList() throws Exception {
        String pkg = "com.test.p" + System.nanoTime();
        String name = "S" + System.nanoTime();
        service.addAppStrategy(form(name, pkg));
        Long id = recordId(name);
        List<Map<String, Object>> detail = service.queryStrategyDetail(id);
        assertEquals(1, detail.size());
        assertEquals(pkg, detail.get(0).get("c_app_package"));
        // Looking up by package returns the version of that package's strategy content.
        assertEquals("1.0+", service.queryStrateContent(pkg).get("c_app_version"));
        assertTrue(service.queryAppStrategyStatus());

        // the same package again: a second release
        String name2 = name + "b";
        service.addAppStrategy(form(name2, pkg));
        Long id2 = recordId(name2);
        assertEquals(pkg, service.queryStrategyDetail(id2).get(0).get("c_app_package"));

        // The first save stores card-a and card-b. The second save holds card-a and card-c, so the
        // list ends with card-a, card-b and card-c: three entries, with card-a stored only once.
        service.saveGraycale(id, Arrays.asList(person(id, "card-a"), person(id, "card-b")));
        assertTrue(service.queryGraycale(id, "card-a"));
        assertFalse(service.queryGraycale(id, "card-c"));
        service.saveGraycale(id, Arrays.asList(person(id, "card-a"), person(id, "card-c")));
        assertEquals(3, service.queryGrayscalePerson(id).size());

        service.updateAppStrategyStatus(1, id);
        // Both records are deleted so the test leaves no strategy behind. Afterwards the detail
        // and the grayscale list of id are empty.
        service.deleteAppStrategyStatus(id);
        service.deleteAppStrategyStatus(id2);
        assertTrue(service.queryStrategyDetail(id).isEmpty());
        assertTrue(service.queryGrayscalePerson(id).isEmpty());
    }

    @Test
    public void releaseWithNoAppContentSavesTheRecordOnly() throws Exception {
        String name = "N" + System.nanoTime();
        FormBean form = new FormBean();
        form.setStrategy(name);
        // The content list was never set, yet the record is saved and its detail list is empty.
        service.addAppStrategy(form);
        Long id = recordId(name);
        assertTrue(service.queryStrategyDetail(id).isEmpty());
        service.deleteAppStrategyStatus(id);
    }
}
