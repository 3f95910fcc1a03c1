// Stand-in for the maker's microservice runtime: work run in one transaction by Dao.tx.
package com.ralvalor.platform.microservice.db.tx;

import java.sql.SQLException;

public interface IAtom {
    boolean run() throws SQLException;
}
