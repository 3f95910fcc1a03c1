/*
 * Contract for issuing challenges per ekey and later reading or deleting them by index.
 */
package com.ralvalor.cssp.was.ticket;

import com.ralvalor.cssp.was.ticket.model.Challenge;

public interface IChallengeService {

    Challenge create(String ekey, int period);

    String get(String ekey, String index);

    Long del(String ekey, String index);
}
