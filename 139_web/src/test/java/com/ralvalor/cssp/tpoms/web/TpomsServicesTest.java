/*
 * Calls the user, role, function and customer services through DefaultServiceRefer proxies, the
 * same way the web actions and OMS reach them, and checks both results and stored state. Each test
 * first creates its own customer with a generated id, so runs do not collide with earlier data.
 * Tests go through a fixed sequence on that customer: create, change status, bind and unbind
 * cards, assign and release roles. Several steps are only valid after the step before them, such
 * as the bound flag after saveUserCert, or a role delete after its user has dropped it.
 */
package com.ralvalor.cssp.tpoms.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.service.ICustomerService;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.cssp.tpoms.system.service.IRoleService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The "tpoms" RPC services hosted by the web app, called through DefaultServiceRefer as the actions and OMS call them. */
public class TpomsServicesTest extends TpomsTestBase {

    /**
     * Obtained the same way as the base class's service fields, while each test instance is
     * constructed.
     */
    private final IRoleService roleService = DefaultServiceRefer.getServiceRefer(IRoleService.class);

    /** third-party customer account: one super administrator per customer, its status and cards */
    @Test
    public void customerAccount() {
        // Derives a customer id from the clock. For example, a nanoTime of 12345678901234 gives
        // 678901234 after the modulo and 678902234 after adding 1000.
        long customerId = System.nanoTime() % 1000000000L + 1000;
        String admin = uniq("adm");
        assertTrue(customerService.saveAccount(customerId, admin).isSuccess());
        // A customer may hold only one account, so a second saveAccount with a different admin
        // name is refused with a message rather than an exception.
        ResultBean again = customerService.saveAccount(customerId, uniq("adm"));
        assertFalse(again.isSuccess());
        assertEquals("该客户已经有了账号", again.getMsg());
        TUser user = userService.findAdmin(customerId);
        assertEquals(admin, user.getUsername());
        // saveAccount gives the created user the fixed display name for super administrator.
        assertEquals("超级管理员", user.getName());

        // Status 9 is rejected as out of range; status 2 is accepted and written onto the
        // customer's admin user.
        assertEquals("状态值不在范围内", customerService.startOrPauseAccount(customerId, 9).getMsg());
        assertTrue(customerService.startOrPauseAccount(customerId, 2).isSuccess());
        assertEquals(Integer.valueOf(2), userService.findAdmin(customerId).getStatus());

        String cardId = uniq("card");
        // Adding 1000000000 gives a customer id that has no account created by this test, so
        // binding reports that the account does not exist.
        assertEquals("对应客户账户不存在", customerService.bindCard(customerId + 1000000000L, cardId, "01", "x").getMsg());
        assertTrue(customerService.bindCard(customerId, cardId, "01", "note").isSuccess());
        assertEquals(admin, userService.getUserByCardId(cardId).getUsername());
        assertTrue(userService.cardIdIsExist(admin, cardId));
        assertTrue(customerService.unBindCard(cardId).isSuccess());
        // Once a card is unbound, a second unbind reports that the card does not exist, and the
        // card no longer resolves to a user.
        assertEquals("对应卡号不存在", customerService.unBindCard(cardId).getMsg());
        assertNull(userService.getUserByCardId(cardId));

        // The same unbind of an already-unbound card, called through the ICustomerService
        // interface, is expected to report success.
        assertTrue(DefaultServiceRefer.getServiceRefer(ICustomerService.class).unBindCard(cardId).isSuccess());
    }

    /** users: save with roles, unique names per customer, certificate reading and binding rules */
    @Test
    public void users() throws Exception {
        TUser admin = newCustomerAdmin();
        TUser user = new TUser();
        user.setName("王五");
        user.setUsername(uniq("u"));
        user.setCustomId(admin.getCustomId());
        // The user is saved with role id 1. isNameExist treats user names as unique only within a
        // customer: the same name under customer id + 1 counts as free.
        userService.saveUser(user, new Long[]{1L});
        assertTrue(userService.isNameExist(user.getUsername(), null, admin.getCustomId()));
        assertFalse(userService.isNameExist(user.getUsername(), null, admin.getCustomId() + 1));
        TUser saved = userService.getUserByUserName(user.getUsername());
        // A user saved this way gets type 2, unlike the customer's super administrator.
        assertEquals(Integer.valueOf(2), saved.getType());
        assertEquals(2, userService.queryAllUsers(admin.getCustomId()).size());
        // Paged listing depends on who asks: the ordinary user sees only itself (1), while the
        // admin sees both users of the customer (2).
        assertEquals(1, userService.queryAllUsers(saved, null, 1, 10).getTotalCount());
        assertEquals(2, userService.queryAllUsers(admin, null, 1, 10).getTotalCount());
        assertEquals(admin.getId(), userService.findAdmin(admin.getCustomId()).getId());

        String cardId = uniq("card");
        X509Certificate cert = cardCert(cardId);
        // queryUserCertByCardId takes the "cardId#hexDer" string and answers [card id, certificate
        // serial in hex, whether the card is already bound].
        Object[] read = userService.queryUserCertByCardId(certParam(cardId, cert));
        assertEquals(cardId, read[0]);
        assertEquals(cert.getSerialNumber().toString(16), read[1]);
        assertEquals(Boolean.FALSE, read[2]);
        TUserCert userCert = new TUserCert();
        userCert.setUserId(saved.getId());
        userCert.setCardId(cardId);
        userCert.setSn((String) read[1]);
        userService.saveUserCert(userCert);
        // After saveUserCert the third element turns TRUE for the same certificate.
        assertEquals(Boolean.TRUE, userService.queryUserCertByCardId(certParam(cardId, cert))[2]);
        try {
            // Binding a card that is already used throws IllegalArgumentException with the
            // used-card message; reaching the next line means no exception was thrown.
            userService.saveUserCert(userCert);
            throw new AssertionError("a used card was bound again");
        } catch (IllegalArgumentException e) {
            assertEquals("安全卡已被使用", e.getMessage());
        }
        // The user's only binding is taken from the first page to get its record id, which
        // getUserCert and deleteCard work on.
        TUserCert bound = userService.queryAllUserCert(saved.getId(), 1, 10).getDataList().get(0);
        assertEquals(cardId, userService.getUserCert(bound.getId()).getCardId());
        userService.deleteCard(bound.getId());
        assertEquals(0, userService.queryAllUserCert(saved.getId(), 1, 10).getTotalCount());
    }

    /** roles and functions: role with functions, renamed with its creation time kept, checked tree, name check, no delete while held; menus by user */
    @Test
    public void rolesAndFunctions() throws Exception {
        TUser admin = newCustomerAdmin();
        TRole role = new TRole();
        role.setName(uniq("r"));
        role.setCustomId(admin.getCustomId());
        role.setCreateUser(admin.getUsername());
        // Function ids are passed as one comma-separated string.
        roleService.saveRole(role, "1,2,3");
        assertTrue(roleService.isRoleNameExist(null, role.getName(), admin.getCustomId()));
        // isRoleNameExist leaves out the role whose id is given, so a role's own name does not
        // clash with itself when it is edited.
        assertFalse(roleService.isRoleNameExist(role.getId(), role.getName(), admin.getCustomId()));
        assertEquals(Integer.valueOf(TRole.ENUM_ROLE_TYPE.consumerRole.value), roleService.getRoleById(role.getId()).getType());
        assertEquals(1, roleService.queryAllRoles(admin.getCustomId(), role.getName(), 1, 10).getTotalCount());
        TRole stored = roleService.getRoleById(role.getId());
        Long created = stored.getCreateTime();
        // The short pause makes sure that a creation time recomputed on save would differ from the
        // stored one; the assert then shows that a rename keeps it.
        Thread.sleep(5);
        stored.setName(uniq("r"));
        roleService.saveRole(stored, "1,2,3");
        assertEquals(created, roleService.getRoleById(role.getId()).getCreateTime());
        // The tree lists all 11 functions, and only the role's three are flagged as checked.
        List<Map<String, Object>> tree = roleService.queryAllFunctions(role.getId());
        assertEquals(11, tree.size());
        long checked = tree.stream().filter(f -> Boolean.TRUE.equals(f.get("checked"))).count();
        assertEquals(3, checked);

        TUser user = new TUser();
        user.setUsername(uniq("u"));
        user.setCustomId(admin.getCustomId());
        userService.saveUser(user, new Long[]{role.getId()});
        TUser saved = userService.getUserByUserName(user.getUsername());
        // queryListRolesOrCheck marks the roles the given user holds, here the single new role.
        assertTrue(roleService.queryListRolesOrCheck(saved).get(0).isCheckFlag());
        // Deleting a role that a user still holds returns false and leaves the role in place.
        assertFalse(roleService.deleteRoleById(role.getId()));

        // Menus come back keyed by function id as a string. The role's user gets three, with id
        // "2" linking to the user admin page, while the super administrator gets all 11.
        Map<String, Menu> userMenus = functionService.queryAllFunctions(saved);
        assertEquals(3, userMenus.size());
        assertEquals("/system/user/index.do", userMenus.get("2").getProperties().get("link"));
        assertEquals(11, functionService.queryAllFunctions(admin).size());

        // Saving the user with an empty role array releases the role, after which deleting it
        // succeeds and the role can no longer be found.
        userService.saveUser(saved, new Long[0]);
        assertTrue(roleService.deleteRoleById(role.getId()));
        assertNull(roleService.getRoleById(role.getId()));
    }
}
