package com.ralvalor.pmc.service.uk.authcode.interfaces;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.pmc.service.uk.authcode.bean.UkAuthcode;

import java.util.Map;

/**
 * Saves and looks up UK authorization codes. Lookups go by UK id and name, and one overload also
 * takes an authorization app code.
 */
@RemoteService(serviceCode = "pmc")
public interface UkAuthcodeService {

    /**
     * 保存授权码
     *
     * @param ukAuthcode 授权码对象
     */
    public void saveUkAuthcode(UkAuthcode ukAuthcode);

    /**
     * 查询Uk 授权码
     *
     * @param ukId Uk 标识
     * @param ukName Uk 名称
     * @return 授权码对象
     */
    public UkAuthcode queryUkAuthcode(long ukId, String ukName);

    /**
     * 查询Uk 授权码
     *
     * @param ukId Uk 标识
     * @param ukName Uk 名称
     * @param authAppCode 授权应用编码
     * @return 授权码对象
     */
    UkAuthcode queryUkAuthcode(long ukId, String ukName, String authAppCode);

    /**
     * Stores content for cardNo under name (e.g. the USB key unlock result) for the terminal to fetch.
     */
    void saveUSBKeyUnlockForRedis(String name, String cardNo, Map<String, Object> content) throws JSONException;
}
