/*
 * Keeps the registry of key types in table t_generated_id through the platform's data-center
 * service, with named parameters. Registering inserts one row per call, checking counts matching
 * rows, and listing returns the type column of every row.
 */
package com.ralvalor.cssp.generated.dao;

import com.ralvalor.platform.datacenter.service.DataCenterService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GeneratedDao {

    @Autowired
    private DataCenterService dssevService;


    private static final String CREATE_ID = "INSERT INTO t_generated_id (c_serial_type) VALUES (:keyType)";


    /**
     * Counts rows instead of fetching one, so repeated rows for a type still give a positive
     * count.
     */
    private static final String LOAD_ID = "SELECT count(n_id) FROM t_generated_id WHERE c_serial_type=:type";


    /**
     * Only the type column is selected, and callers read it by the key c_serial_type.
     */
    private static final String SELECT_SQL = "SELECT c_serial_type FROM t_generated_id ";

    /**
     * 新增key
     * @param keyType
     * @throws Exception
     */
    public void createNewID(String keyType) throws Exception{
        MapSqlParameterSource params = new MapSqlParameterSource();
        // The parameter name must match :keyType in CREATE_ID.
        params.addValue("keyType", keyType);
        dssevService.executeSql(CREATE_ID, params);
    }

    /**
     * 根据key加载是否存在key
     * @param keyType
     * @return
     */
    public boolean loadId(String keyType){
        // Any count above zero means present. For example, two rows for a type give count 2 and
        // true, and no rows give 0 and false.
        return dssevService.queryForInt(LOAD_ID,new MapSqlParameterSource().addValue("type",keyType))>0;
    }

    public List<Map<String, Object>> queryGenerated(){
        return dssevService.queryForList(SELECT_SQL,new MapSqlParameterSource());
    }


}
