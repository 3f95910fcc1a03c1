/*
 * Contract for storing ticket data with a lifetime, refreshing or destroying it, and reading it
 * back.
 */
package com.ralvalor.cssp.was.ticket;

import java.util.Map;

public interface ITicketService {

    String create(String ekey, int period, Map<String, String> data);

    Long refresh(String ticket, int period);

    Long destroy(String ticket);

    Map<String, String> get(String ticket);

    String createTicketByOpen(String sourceId, String phone, int period, String data);
}
