/*
 * Shared settings: the database name passed to Dao.use, plus an address, port and worker-thread
 * limit.
 */
package com.ralvalor.cssp.acs.service;

public class Constants {

	public final static String DB_ACS = "db::acs";

	static final String IP = "127.0.0.1";

	static final int PORT = 6666;

	static final int MAXWORKTHREAD = 100;

}
