/*
 * Runs the SQL for the t_generated_id table through DataCenterService with named parameters. The
 * table has one row per serial type, holding the next unreserved value (n_update_serial) and the
 * block size. New rows start at 1, and reads return column-name maps that SequenceManager parses.
 * The update only moves a counter forward, which lets concurrent reservers see that they lost the
 * race.
 */
package com.ralvalor.cssp.generated.dao;

import com.ralvalor.platform.datacenter.service.DataCenterService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GeneratedDao {

    @Autowired
    private DataCenterService dssevService;

    private static final Logger Log = LoggerFactory.getLogger(GeneratedDao.class);

    // 创建ID、标识语句
    private static final String CREATE_ID = "INSERT INTO t_generated_id (n_update_serial, c_serial_type,n_block_size) VALUES (1, :keyType,:blockSize)";
    // 加载ID、标识语句
    private static final String LOAD_ID = "SELECT n_update_serial,c_serial_type,n_block_size FROM t_generated_id WHERE c_serial_type=:type";
    // 更新ID、标识语句
    private static final String UPDATE_ID = "UPDATE t_generated_id SET n_update_serial=:newId WHERE c_serial_type=:keyType AND n_update_serial<:newId";
    // 查询所有ID、标识语句
    private static final String SELECT_SQL = "SELECT c_serial_type,n_block_size FROM t_generated_id ";

    public void createNewID(String type, Integer blockSize) {
        Log.warn("Autocreating jiveID row for type '" + type + "'");
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("keyType", type);
        parameterSource.addValue("blockSize", blockSize);
        // The new row starts its counter at 1, so the first block for a type hands out IDs from 1
        // upward.
        dssevService.executeSql(CREATE_ID, parameterSource);
    }


    public Map<String, Object> loadId(String type) {
        // The map is keyed by column name; SequenceManager reads n_update_serial and n_block_size
        // from it.
        return dssevService.queryForMap(LOAD_ID,
                new MapSqlParameterSource().addValue("type", type));
    }


    /**
     * Sets n_update_serial to newId while it is still below newId. The returned row count matters: SequenceManager treats only 1
     * as a successful block reservation.
     */
    public Integer updateNextBlock(Long newId, String type) {
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("newId", newId);
        parameterSource.addValue("keyType", type);
        // The n_update_serial<:newId condition makes the update change no row when another
        // reserver has already moved the counter to newId or beyond.
        return dssevService.executeSql(UPDATE_ID, parameterSource);
    }


    public List<Map<String, Object>> queryGenerated() {
        // Used at startup to register a manager for each stored type; the parameter source is
        // empty because the statement has no placeholders.
        return dssevService.queryForList(SELECT_SQL, new MapSqlParameterSource());
    }
}
