/*
 * Contract for storing USB-key authorization codes and finding the newest one saved since a given
 * time.
 */
package com.ralvalor.pmc.service.uk.authcode.business.interfaces;

import com.ralvalor.pmc.service.uk.authcode.bean.UkAuthcode;

/**
 * USB-key授权码业务
 */
public interface UkAuthcodeServiceBusiness {

    void saveUkAuthcode(UkAuthcode authcode);

    /**
     * since之后保存的、授权码为code的最新一条
     */
    UkAuthcode queryUkAuthcode(long since, String code);

    /**
     * Same time rule, matched by card number and certificate serial number.
     */
    UkAuthcode queryUkAuthcode(long since, String cardNo, String certSn);
}
