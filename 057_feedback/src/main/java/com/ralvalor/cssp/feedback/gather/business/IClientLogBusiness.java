/*
 * Contract for persisting one batch of client log entries.
 */
package com.ralvalor.cssp.feedback.gather.business;

import com.ralvalor.cssp.feedback.entity.FBClientLog;

public interface IClientLogBusiness {

    void saveClientLog(FBClientLog clientLog);
}
