/*
 * Reads the c_card_no of every row into a list in result-set order; InitMdmCache uses it to
 * collect card numbers for batched certificate lookups.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.ResultSetHandler;

public class LoadMdmCacheHandler implements ResultSetHandler<List<String>> {

	@Override
	public List<String> handle(ResultSet rs) throws SQLException {
		// An empty result set gives an empty list, and duplicate or null card numbers are kept as
		// read.
		List<String> allCardNos = new ArrayList<>();
		while (rs.next()) {
			allCardNos.add(rs.getString("c_card_no"));
		}
		return allCardNos;
	}
}
