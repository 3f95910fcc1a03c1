/*
 * Mutable holder pairing a table name with its shard count; the fields are public, so direct
 * writes and the setters change the same state.
 */
package com.ralvalor.cssp.ams.assetmanager.utils;

/**
 * 类功能说明: 分表记录，记录表名及对应分表数量
 */
public class ShardingTable {

    public String tableName;

    public int shardingCount;

    /**
     * Leaves tableName null and shardingCount zero until they are set.
     */
    public ShardingTable() {
    }

    public ShardingTable(String tableName, int shardingCount) {
        this.tableName = tableName;
        this.shardingCount = shardingCount;
    }

    public int getShardingCount() {
        return shardingCount;
    }

    public void setShardingCount(int shardingCount) {
        this.shardingCount = shardingCount;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
