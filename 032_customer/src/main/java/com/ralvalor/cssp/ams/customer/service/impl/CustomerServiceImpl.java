/*
 * Exposes customer, customer-account, security-card binding and project queries by delegating
 * every call to the injected ICustomerBusiness. Paged results are passed through
 * PagingConverter.convert into LitePaging, except in queryAssetDetails, which returns the business
 * result as it is. Only the card methods add logic of their own. They split a "cardId#hexCert"
 * string into card id, certificate serial and a bound flag, refuse to bind a card that already has
 * a binding, and check and parse the binding id before deleting it.
 */
package com.ralvalor.cssp.ams.customer.service.impl;

import com.ralvalor.cssp.ams.customer.business.ICustomerBusiness;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.customer.util.CertUtil;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class CustomerServiceImpl implements ICustomerService{
    /**
     * Every method below calls this bean, so all behaviour beyond argument checks and page
     * conversion is decided in the business layer.
     */
    @Resource private ICustomerBusiness customerBusiness;

    /**
     * 分页带条件查询客户信息
     *
     * @param condition
     * @param pageNo
     * @param pageSize
     * @param orderColName
     * @param orderDir
     * @return
     */
    @Override
    public LitePaging<Customer> queryCustomers(Customer condition, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        // convert turns the business layer's page into the LitePaging form returned to callers.
        // queryCustomerUsers and queryAllCustomerUserCert follow the same pattern.
        return PagingConverter.convert(customerBusiness.queryCustomers(condition, pageNo, pageSize, orderColName, orderDir));
    }

    /**
     * 保存修改客户信息
     *
     * @param customer 客户对象
     */
    @Override
    public void saveCustomer(Customer customer) {
        customerBusiness.saveCustomer(customer);
    }

    /**
     * 由id查询客户信息
     *
     * @param customerId 客户编号
     * @return
     */
    @Override
    public Customer getCustomerById(Long customerId) {
        return customerBusiness.getCustomerById(customerId);
    }


    /**
     * 分页带条件查询客户账号信息
     *
     * @param customerUser
     * @param pageNo
     * @param pageSize
     * @param orderColName
     * @param orderDir
     * @return
     */
    @Override
    public LitePaging<CustomerUser> queryCustomerUsers(CustomerUser customerUser, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        return PagingConverter.convert(customerBusiness.queryCustomerUsers(customerUser, pageNo, pageSize, orderColName, orderDir));
    }

    /**
     * 获取客户列表
     *
     * @return
     */
    @Override
    public List<Customer> getAllCustomer() {
        return customerBusiness.getAllCustomer();
    }

    /**
     *
     * 保存用户账号信息
     *
     * @param customerUser
     */
    @Override
    public void saveCustomerUser(CustomerUser customerUser) {
        customerBusiness.saveCustomerUser(customerUser);
    }

    /**
     * 由id查询客户账号信息
     *
     * @param customerUserId
     * @return
     */
    @Override
    public CustomerUser getCustomerUserById(Long customerUserId) {
        return customerBusiness.getCustomerUserById(customerUserId);
    }

    /**
     * 修改用户账号状态信息
     *
     * @param customerUserId
     * @param targetStatus
     */
    @Override
    public void changeAccountStatus(Long customerUserId, Integer targetStatus) {
        customerBusiness.changeAccountStatus(customerUserId, targetStatus);
    }

    /**
     * 账号是否已存在
     *
     * @param customerUserId
     * @param account
     * @return
     */
    @Override
    public boolean isAccountExist(Long customerUserId, String account) {
        return customerBusiness.isAccountExist(customerUserId, account);
    }

    /**
     * 查询账号绑定的所有安全卡信息
     *
     * @param customerUserId
     * @param pageNo
     * @param pageSize
     * @param orderColName
     * @param orderDir
     * @return
     */
    @Override
    public LitePaging<CustomerUserCert> queryAllCustomerUserCert(Long customerUserId, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        return PagingConverter.convert(customerBusiness.queryAllCustomerUserCert(customerUserId, pageNo, pageSize, orderColName, orderDir));

    }

    /**
     * 解析安全卡号和证书，并查询安全卡是否已被绑定
     *
     * @param cert 格式为 安全卡号#十六进制证书
     * @return {安全卡号, 证书序列号, 是否已绑定}
     */
    @Override
    public Object[] queryCustomerUserCertByCardId(String cert) {
        // Only blankness is checked here. A non-blank value without '#' makes certArray[1] throw
        // ArrayIndexOutOfBoundsException instead of the IllegalArgumentException below.
        if(StringUtils.isNotBlank(cert)){
            Object[] returnArray = new Object[3];
            // Splits on every '#', so an input "C001#3082…" yields card id "C001" and the hex
            // certificate text; anything after a second '#' is ignored.
            String[] certArray = cert.split("#");
            String cardId = certArray[0];
            returnArray[0] = cardId;
            // Turns the hex part into an X509Certificate; its serial, not the whole certificate,
            // is what goes back to the caller.
            X509Certificate clientCert = CertUtil.getCertFromStr16(certArray[1]);
            // The serial becomes lowercase hex without leading zeros; for example, serial 255
            // gives "ff".
            String snToBind = clientCert.getSerialNumber().toString(16).toLowerCase();
            returnArray[1] = snToBind;
            // The business call returns how many bindings the card already has, and any count
            // above zero sets slot 2 to Boolean true.
            if (0 < customerBusiness.queryCustomerUserCertByCardId(cardId)) {
                returnArray[2] = true;
            } else {
                returnArray[2] = false;
            }
            return returnArray;
        }else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    /**
     *
     * 绑定安全卡
     * @param customerUserCert
     */
    @Override
    public void saveCustomerUserCert(CustomerUserCert customerUserCert) {
        // Binding goes ahead only when the card has no binding yet. A null argument or a non-zero
        // count ends in IllegalArgumentException, and nothing is saved.
        if (null != customerUserCert) {
            // The Integer is unboxed in the comparison below, so the business layer must return a
            // number, not null.
            Integer bindCount = customerBusiness.queryCustomerUserCertByCardId(customerUserCert.getCardId());
            if (0 == bindCount) {
                customerBusiness.saveCustomerUserCert(customerUserCert);
            } else {
                throw new IllegalArgumentException("安全卡已被使用");
            }
        } else {
            throw new IllegalArgumentException("保存信息为空");
        }
    }

    /**
     * 解绑安全卡
     *
     * @param userCertId
     */
    @Override
    public void deleteUserCertById(String userCertId) {
       // A null id is rejected. A non-numeric one makes Long.valueOf throw NumberFormatException
       // before the business layer is reached.
       if(null != userCertId){
           customerBusiness.deleteUserCertById(Long.valueOf(userCertId));
       }else {
           throw  new IllegalArgumentException("卡绑定Id为空");
       }
    }

    /**
     * 判断名称是否存在
     *
     * @param customerId
     * @param name
     * @return
     */
    @Override
    public boolean isNameExsit(Long customerId, String name) {
        return customerBusiness.isNameExsit(customerId,name);
    }

    /**
     * 由id查询客户用户绑定信息
     *
     * @param id
     * @return
     */
    @Override
    public CustomerUserCert queryUserCertById(Long id) {
        return customerBusiness.queryUserCertById(id);
    }

    /**
     * 服务端资产明细
     *
     * @param condition
     * @param pageNo
     * @param pageSize
     * @param sortName
     * @param sortType
     * @return
     */
    @Override
    public LitePaging<Customer> queryAssetDetails(Customer condition, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        // There is no PagingConverter step here, because the business method already returns
        // LitePaging.
        return customerBusiness.queryAssetDetails(condition, pageNo, pageSize, sortName, sortType);
    }

    /**
     * 单位下拉列表
     *
     * @return
     */
    @Override
    public List<Customer> queryAllCustomer() {
        // This calls queryAllCustomer, a separate business method from the getAllCustomer used
        // above.
        return customerBusiness.queryAllCustomer();
    }

    /**
     * 查询所有单位下所涉及的项目名称
     *
     * @param customerIdLong 客户编号
     * @return List<Project>
     */
    @Override
    public List<Project> queryCustomerProjects(Long customerIdLong) {
        // The id is passed on unchanged, including null.
        return customerBusiness.queryCustomerProjects(customerIdLong);
    }

    /**
     * 安全卡资产查询 -- 项目维度
     *
     * @param projectId 项目Id
     * @return
     */
    @Override
    public List<Map<String, Object>> queryProjectOrders(Long projectId) {
        // Forwards to the business method named queryOrdersByProjectId and returns its list of
        // maps without conversion.
        return customerBusiness.queryOrdersByProjectId(projectId);
    }
}
