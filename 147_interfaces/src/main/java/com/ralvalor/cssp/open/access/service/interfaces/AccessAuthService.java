/*
 * Remote ticket interface, marked with the RPC RemoteService annotation under service code
 * accessAuth. It creates, destroys, refreshes and looks up tickets, returning TicketInfo for
 * creation and lookup and a boolean for the other two.
 */
package com.ralvalor.cssp.open.access.service.interfaces;

import com.ralvalor.cssp.open.access.service.model.TicketInfo;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.util.json.JSONException;

/**
 * Tickets of the was access-auth app (implemented by 011 AccessAuthServiceImpl, called by 017).
 */
@RemoteService(serviceCode = "accessAuth")
public interface AccessAuthService {

    TicketInfo createTicket(String serviceCode, String data) throws JSONException;

    boolean destoryTicket(String ticket);

    boolean refreshTicket(String ticket, String serviceCode);

    TicketInfo getTicketInfo(String ticket) throws JSONException;
}
