/*
 * A Spring component that implements AccessAuthService by delegating to a ticket service built on
 * the RedisClient bean. It creates tickets from a JSON object of string pairs, destroys them,
 * refreshes them for Const.TICKET_PERIOD, and returns a ticket's stored map as JSON.
 */
package com.ralvalor.cssp.was.at.auth.rpc;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.open.access.service.interfaces.AccessAuthService;
import com.ralvalor.cssp.open.access.service.model.TicketInfo;
import com.ralvalor.cssp.was.at.auth.util.Const;
import com.ralvalor.cssp.was.ticket.ITicketService;
import com.ralvalor.cssp.was.ticket.impl.TicketServiceImpl;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AccessAuthServiceImpl implements AccessAuthService {
	
	private ITicketService ticketService = new TicketServiceImpl(SpringBeanUtil.getBean(RedisClient.class));

	@Override
	public TicketInfo createTicket(String serviceCode, String data) throws JSONException {
		// The data must be a JSON object whose values bind to strings; a parse failure surfaces as
		// JSONException before any ticket is made. The ticket is created under serviceCode rather
		// than a card id.
		Map<String, String> extData = JSONUtil.toSimpleJavaBean(data, new TypeReference<Map<String, String>>(){});
		String ticket = this.ticketService.create(serviceCode, Const.TICKET_PERIOD, extData);
		TicketInfo ticketInfo = new TicketInfo();
		// The period is the raw TICKET_PERIOD, unlike AuthAction's response, which multiplies it
		// by 1000.
		ticketInfo.setCode("0x00001");
		ticketInfo.setTicket(ticket);
		ticketInfo.setPeriod(Const.TICKET_PERIOD);
		return ticketInfo;
	}

	@Override
	public boolean destoryTicket(String ticket) {
		this.ticketService.destroy(ticket);
		// Returns true whatever destroy does; any failure would have to surface as an exception.
		return true;
	}

	@Override
	public boolean refreshTicket(String ticket, String serviceCode) {
		// Extends the ticket by TICKET_PERIOD and reports true regardless of the outcome.
		this.ticketService.refresh(ticket, Const.TICKET_PERIOD);
		return true;
	}

	@Override
	public TicketInfo getTicketInfo(String ticket) throws JSONException {
		Map<String, String> ticketInfoMap = this.ticketService.get(ticket);
		TicketInfo ticketInfo = new TicketInfo();
		ticketInfo.setTicket(ticket);
		// Whatever map the ticket service returns is serialized as-is; the code and period on this
		// TicketInfo are left unset.
		ticketInfo.setData(JSONUtil.toJSONString(ticketInfoMap));
		return ticketInfo;
	}

}
