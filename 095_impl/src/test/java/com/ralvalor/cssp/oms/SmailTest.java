/*
 * Checks mail-box and mail-server management through RPC proxies. Addresses and URLs get a
 * nanoTime part so each run works on new rows. Each test undoes its own changes: the mail box is
 * taken out of use again, and the server config is deleted.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.cssp.oms.smail.service.IManagerService;
import com.ralvalor.cssp.oms.smail.service.IServerConfigService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Public mail boxes and mail servers. */
public class SmailTest {
    private final IManagerService mails = OmsServer.refer(IManagerService.class);
    private final IServerConfigService servers = OmsServer.refer(IServerConfigService.class);

    @Test
    public void addListAndRemoveAMailBox() {
        String address = "box" + System.nanoTime() + "@example.com";
        // checkMail is true while the address is unused, false after addMail, and true again after
        // updateMail on the saved id.
        assertTrue(mails.checkMail(address));
        Mail mail = new Mail();
        mail.setMail(address);
        mail.setAccount("zhangsan01");
        mails.addMail(mail);
        assertFalse(mails.checkMail(address));
        Mail condition = new Mail();
        condition.setMail(address);
        LitePaging<Mail> found = mails.queryMails(condition, 1, 10, null, null, new DateQueryBean());
        assertEquals(1, found.getTotalCount());
        Mail saved = found.getDataList().get(0);
        // The saved box has server id 1, although the test never set one on the Mail.
        assertEquals(1L, (long) saved.getServerId());
        mails.updateMail(saved.getId());
        assertTrue(mails.checkMail(address));
    }

    @Test
    public void mailServerConfigs() {
        String url = "mail" + System.nanoTime() + ".example.net";
        MailServerConfig config = new MailServerConfig();
        config.setUrl(url);
        // queryMailConfigExist is true while the URL is unused and false once the config is added.
        assertTrue(servers.queryMailConfigExist(config));
        config.setName("example.net");
        config.setShortName("EN");
        config.setSort(9);
        config.setSl("1");
        config.setRoll("2");
        config.setSafeMark(1);
        // Add, update and delete each return 1 for this single config.
        assertEquals(1, servers.addMailConfig(config));
        assertFalse(servers.queryMailConfigExist(config));
        MailServerConfig query = new MailServerConfig();
        query.setName("example.net");
        LitePaging<MailServerConfig> page = servers.queryServerConfigs(query, 1, 100, null, null, new DateQueryBean());
        // Other runs' configs share the name example.net, so the new one is picked out by its
        // unique URL.
        MailServerConfig saved = page.getDataList().stream().filter(c -> url.equals(c.getUrl())).findFirst().get();
        saved.setNote("changed");
        assertEquals(1, servers.updateMailConfig(saved));
        assertEquals("changed", servers.queryServerConfigById(saved.getId()).getNote());
        assertEquals(1, servers.delMailConfig(saved.getId()));
        // After deletion, the lookup by id returns null and does not throw.
        assertNull(servers.queryServerConfigById(saved.getId()));
    }
}
