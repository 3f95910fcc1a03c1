/*
 * Declares a remote lookup contract, registered under service code "ums", that resolves a user id
 * or card number to lock, device, serial and unlock data, and fetches public keys and certificates
 * for lists of serial or card numbers, filtered by integer algorithm and type codes.
 */
package com.ralvalor.cssp.ums.service;

import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.PublicKey;
import com.ralvalor.cssp.ums.model.UnLockInfo;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

@RemoteService(serviceCode = "ums")
public interface IAccountService {

    String queryOpenLockByUId(String uId);

    String queryOpenLockByCardNo(String cardNo);

    List<DeviceInfo> queryDevices(String uId);

    List<PublicKey> queryPublicKeyBySnList(List<String> snList, int algType);


    /**
     *     根据cardNo返回公钥
     */
    Map<String,List<PublicKey>> queryPublicKeyByCardNos(List<String> snList, int algType, int validType);


    List<Cert> queryCertBySnList(List<String> snList, int algType);

    Map<String, List<Cert>> queryCertByCardNos(List<String> cardno, int algType, int certType);

    String queryCardNoByUId(String uId);

    DeviceInfo queryDeviceByCardNo(String cardNo);

    String querySerialCodeByCardNo(String cardNo);

    UnLockInfo queryUnLockInfo(String uid, String cardNo);

    /**
     * Takes the same serial-number list and algorithm code as queryCertBySnList.
     */
    List<Cert> queryHisCertBySnList(List<String> certSNlist, int algtype);
}
