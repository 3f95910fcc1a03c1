/*
 * Exercises the system module's services on the running server: user accounts with roles, the
 * cards bound to them, menus built from roles, dictionary types and items, and the system log.
 * Names come from AmsServer.unique, so each run's rows can be told apart. The user test ends by
 * deleting the user it made and the dictionary test deletes its type, while the log rows stay.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.service.ISystemLogService;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.cssp.ams.system.entity.TRole;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.entity.TUserCert;
import com.ralvalor.cssp.ams.system.service.IDicService;
import com.ralvalor.cssp.ams.system.service.IFunctionService;
import com.ralvalor.cssp.ams.system.service.IRoleService;
import com.ralvalor.cssp.ams.system.service.IUserService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.utils.PasswordUtils;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/**
 * The system module the AMS web app uses: users, their cards and roles, menus, dictionary, system log.
 */
public class SystemJobTest {

    private final IUserService users = AmsServer.refer(IUserService.class);

    @Test
    public void usersRolesCardsAndMenus() throws Exception {
        String name = AmsServer.unique("u");
        TUser user = new TUser();
        user.setUserName(name);
        user.setName("测试");
        // The user is saved with no password and with role 1; the stored password is then the SHA1
        // of "111111", the default the service fills in.
        users.saveUser(user, new Long[] { 1L });
        TUser stored = users.getUserByUserName(name);
        assertEquals(PasswordUtils.encodePasswordSHA1("111111"), stored.getPassword());
        assertTrue(users.isNameExist(name, null));
        // Passing the user's own id leaves that user out, so the same name is not a duplicate of
        // itself.
        assertFalse(users.isNameExist(name, stored.getId()));
        try {
            // Saving the same user name again throws IllegalArgumentException with the fixed
            // duplicate message, even with no roles given.
            users.saveUser(user, null);
            fail("duplicate user name");
        } catch (IllegalArgumentException expected) {
            assertEquals("用户名重复", expected.getMessage());
        }
        TUser condition = new TUser();
        condition.setUserName(name);
        assertEquals(1, users.queryAllUsers(condition, 1, 10, null, null).getTotalCount());

        // queryListRolesOrCheck marks the roles the user holds, and the first returned role is
        // expected to be checked.
        List<TRole> roles = AmsServer.refer(IRoleService.class).queryListRolesOrCheck(stored.getId());
        assertTrue(roles.get(0).isCheckFlag());
        assertFalse(AmsServer.refer(IRoleService.class).queryListRoles().isEmpty());
        // Menus for the user are keyed by function id as a string; there must be more than four,
        // and entry "41" links to the user page.
        Map<String, Menu> menus = AmsServer.refer(IFunctionService.class).queryAllFunctions(stored);
        assertTrue(menus.size() > 4);
        assertEquals("/system/user/index.do", menus.get("41").getProperties().get("link"));

        // Suspending sets the stop status; starting the user again comes before the password edit.
        users.suspendUser(stored.getId());
        assertEquals(TUser.ENUM_USER_STATUS.stopStatus.value, users.findById(stored.getId()).getStatus());
        users.startUser(stored.getId());
        // updateUser stores a changed hash, and resetPwd then puts back the SHA1 of "111111".
        stored.setPassword(PasswordUtils.encodePasswordSHA1("new"));
        users.updateUser(stored);
        users.resetPwd(stored.getId());
        assertEquals(PasswordUtils.encodePasswordSHA1("111111"), users.findById(stored.getId()).getPassword());

        String cardId = AmsServer.unique("card");
        String hex = Hex.toHexString(Base64.getDecoder().decode(AmsServer.newCert()));
        // As with customer cards, the lookup takes "cardId#hexCert", and element 2 is FALSE while
        // the card is unbound.
        Object[] card = users.queryUserCertByCardId(cardId + "#" + hex);
        assertEquals(Boolean.FALSE, card[2]);
        TUserCert cert = new TUserCert();
        cert.setUserId(stored.getId());
        cert.setCardId(cardId);
        users.saveUserCert(cert);
        // cardIdIsExist checks the card against a given user name: true for the owner and false
        // for "admin".
        assertTrue(users.cardIdIsExist(name, cardId));
        assertFalse(users.cardIdIsExist("admin", cardId));
        try {
            // Binding the same card twice throws IllegalArgumentException with the fixed
            // card-in-use message.
            users.saveUserCert(cert);
            fail("a card is bound once");
        } catch (IllegalArgumentException expected) {
            assertEquals("安全卡已被使用", expected.getMessage());
        }
        // The user id is passed as a string to list that user's cards.
        LitePaging<TUserCert> certs = users.queryAllUserCert(String.valueOf(stored.getId()), 1, 10, null, null);
        assertEquals(1, certs.getTotalCount());
        Long certId = certs.getDataList().get(0).getId();
        assertEquals(cardId, users.queryUserCertById(certId).getCardId());
        users.deleteUserCertById(String.valueOf(certId));
        assertNull(users.queryUserCertById(certId));

        // After deleteUser, findById returns null rather than throwing.
        users.deleteUser(stored.getId());
        assertNull(users.findById(stored.getId()));
    }

    @Test
    public void dictionaryAndSystemLog() throws Exception {
        IDicService dics = AmsServer.refer(IDicService.class);
        String type = AmsServer.unique("t");
        TDic dic = new TDic();
        dic.setCode(type);
        dic.setName(type);
        // Parent code "0" makes this entry a dictionary type; the item below uses the type's code
        // as its parent.
        dic.setParentCode("0");
        dics.saveDic(dic);
        TDic item = new TDic();
        item.setCode("1");
        item.setName(type + "值");
        item.setParentCode(type);
        dics.saveDic(item);
        assertTrue(dics.isDicCodeExist(type, "1"));
        try {
            // Saving code "1" again under the same parent throws with the fixed duplicate-code
            // message.
            dics.saveDic(item);
            fail("duplicate code");
        } catch (IllegalArgumentException expected) {
            assertEquals("字典标识重复", expected.getMessage());
        }
        DicCondition condition = new DicCondition();
        condition.setParentCode(type);
        // Filtering by parent code returns the single item of this type.
        LitePaging<TDic> page = dics.queryAllTopDics(condition, 1, 10, null, null);
        assertEquals(1, page.getTotalCount());
        assertEquals(type + "值", dics.getDicById(page.getDataList().get(0).getId()).getName());
        assertTrue(dics.isDicNameExist(null, type + "值"));
        // The list ordered by parent code starts with an entry whose parent is "0".
        List<TDic> all = dics.queryAllTopDicsOrderByparentCode();
        assertEquals("0", all.get(0).getParentCode());
        // The delete condition names the type itself (parent "0", code type), and afterwards item
        // "1" under that type is gone too.
        condition.setParentCode("0");
        condition.setCode(type);
        dics.deleteDicById(condition);
        assertFalse(dics.isDicCodeExist(type, "1"));

        ISystemLogService logs = AmsServer.refer(ISystemLogService.class);
        String content = AmsServer.unique("管理员登录");
        SystemLog log = new SystemLog();
        log.setUserName("admin");
        log.setLogContent(content);
        log.setLogType(SystemLog.ENUM_LOG_TYPE.loginLog.value);
        log.setLogTime(System.currentTimeMillis());
        logs.saveSystemLog(log);
        // The job log gets its own user name, and its content (content plus "job") still matches a
        // search for content, so both rows are found.
        logs.saveSystemJobLog("SyncAssetCleanJob", "syncAssetRevokeInfo", content + "job");
        SystemLog query = new SystemLog();
        query.setLogContent(content);
        DateQueryBean today = new DateQueryBean();
        // The window starts one minute back, which covers the rows saved just above.
        today.setStart(System.currentTimeMillis() - 60000);
        // Sorted by logTime descending, the job log saved last comes first, with the fixed
        // scheduled-job user name.
        LitePaging<SystemLog> found = logs.querySystemLogs(query, 1, 10, "logTime", "DESC", today);
        assertEquals(2, found.getTotalCount());
        assertEquals("系统定时", found.getDataList().get(0).getUserName());
        // Adding the login type leaves only the row written by saveSystemLog.
        query.setLogType(SystemLog.ENUM_LOG_TYPE.loginLog.value);
        assertEquals(1, logs.querySystemLogs(query, 1, 10, null, null, today).getTotalCount());
    }
}
