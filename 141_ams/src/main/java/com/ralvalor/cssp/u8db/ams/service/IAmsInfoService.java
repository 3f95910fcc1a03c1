/*
 * Declares a remote service contract, under service code u8db, that returns a user record for a
 * card ID.
 */
package com.ralvalor.cssp.u8db.ams.service;

import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "u8db")
public interface IAmsInfoService {
    TpomsUserInfo getUserByCardId(String cardId);
}
