/*
 * Groups card numbers by account. Each row's c_account becomes a map key, and its c_card_no is
 * appended to that account's list, so an account that appears on several rows maps to all of its
 * card numbers.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

public class QueryAccountPublicKeyHandler implements ResultSetHandler<Map<String, List<String>>> {

	@Override
	public Map<String, List<String>> handle(ResultSet rs) throws SQLException {
		Map<String, List<String>> accountCardNos = new HashMap<>();// <账户标识, List<证书卡号>>
		List<String> cardNos = null;
		String account = null;
		String cardNo = null;
		while (rs.next()) {
			account = rs.getString("c_account");
			cardNo = rs.getString("c_card_no");

			// The list is created the first time an account is seen. For example, rows A/1 then
			// A/2 yield A -> [1, 2] in row order.
			cardNos = accountCardNos.get(account);
			if (null == cardNos) {
				cardNos = new ArrayList<>();
				accountCardNos.put(account, cardNos);
			}
			cardNos.add(cardNo);
		}
		return accountCardNos;
	}

}
