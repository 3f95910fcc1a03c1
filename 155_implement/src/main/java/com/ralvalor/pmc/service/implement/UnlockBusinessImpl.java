/*
 * Returns UnlockCodeWrap's code for a card number and static code, passing both through unchanged.
 */
package com.ralvalor.pmc.service.implement;

import com.ralvalor.pmc.service.unlock.business.UnlockBusiness;
import com.ralvalor.unlockcode.UnlockCodeException;
import com.ralvalor.unlockcode.UnlockCodeWrap;

import org.springframework.stereotype.Service;

@Service
public class UnlockBusinessImpl implements UnlockBusiness {

    @Override
    public String getEnSCode(String cardNo, String staticCode) {
        try {
            return UnlockCodeWrap.getEnSCode(cardNo, staticCode);
        } catch (UnlockCodeException e) {
            // The checked UnlockCodeException becomes a runtime ServiceException with the same
            // message, and the original is kept as the cause.
            throw com.ralvalor.platform.microservice.ServiceException.create(e.getMessage(), e);
        }
    }
}
