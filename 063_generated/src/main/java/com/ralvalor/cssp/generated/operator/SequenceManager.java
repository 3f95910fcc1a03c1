/*
 * Hands out unique long IDs per type by reserving ranges in the table. Each manager keeps a range
 * [currentID, maxID) in memory; when the range runs out, it reads the stored counter, tries to
 * move it forward by the block size, and keeps the range only if exactly one row changed. A static
 * map holds one manager per type, and all managers share a static business, which setBusiness or a
 * constructor must set before the first block is fetched.
 */
package com.ralvalor.cssp.generated.operator;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SequenceManager {

    private static Logger Log = LoggerFactory.getLogger(SequenceManager.class);

    private static Map<String, SequenceManager> managers = new ConcurrentHashMap<>();

    private static IGeneratedBusiness business;

    /**
     * 基础数据对象
     */
    private String type;
    private long currentID;
    private long maxID;
    private int blockSize;
    private boolean success;

    /**
     * Hands the business to managers created on demand, also when no type is stored yet.
     */
    public static void setBusiness(IGeneratedBusiness business) {
        SequenceManager.business = business;
    }

    /**
     * 返回生成的标识id
     *
     * @param type 标识名称
     * @return
     */
    public static long nextID(String type) {
        if (managers.containsKey(type)) {
            return managers.get(type).nextUniqueID();
        } else {
            SequenceManager manager;
            // Locking and rechecking keep two threads from both creating a manager for the same
            // new type; the block size of 1 is replaced by the stored one on the first fetch.
            synchronized (SequenceManager.class) {
                manager = managers.get(type);
                if (manager == null) {
                    manager = new SequenceManager(type, 1, business);
                }
            }
            return manager.nextUniqueID();
        }
    }

    /**
     * 设置修改一次性的Block分配ID数量
     *
     * @param type      标识名称
     * @param blockSize Block分配数量
     * @param business  配置IGeneratedBusiness 业务接口
     */
    public static void setBlockSize(String type, int blockSize, IGeneratedBusiness business) {
        if (managers.containsKey(type)) {
            managers.get(type).blockSize = blockSize;
        } else {
            new SequenceManager(type, blockSize, business);
        }
    }

    /**
     * 构造器
     *
     * @param seqType 标识名称
     * @param size    每次分配数量
     * @param business 配置IGeneratedBusiness业务接口
     */
    public SequenceManager(String seqType, int size, IGeneratedBusiness business) {
        managers.put(seqType, this);
        type = seqType;
        blockSize = size;
        currentID = 0;
        maxID = 0;
        SequenceManager.business = business;
    }

    /**
     * 返回最新的ID
     *
     * @return
     */
    public synchronized long nextUniqueID() {
        // A new manager starts with currentID == maxID == 0, so its first call fetches a block. Up
        // to five fetches are tried, each failed one sleeping 75 ms, before IllegalStateException.
        for (int tries = 0; currentID >= maxID; tries++) {
            if (tries == 5) {
                throw new IllegalStateException("failed to obtain next ID block for " + type);
            }
            getNextBlock();
        }
        long id = currentID;
        currentID++;
        return id;
    }

    /**
     * 获取下一个ID块
     */
    private void getNextBlock() {

        success = false;
        try {
            Map<String, Object> data = business.loadId(type);

            if (data == null) {
                // A new type gets a row with the default block size 10, then is read back.
                business.createNewID(type, 10);
                data = business.loadId(type);
            }
            // Example: counter 1 and block size 10 give newID 11; if one row changes, the manager
            // hands out 1 through 10 and the table holds 11 for the next reservation.
            currentID = Integer.parseInt(data.get("n_update_serial").toString());
            blockSize = Integer.parseInt(data.get("n_block_size").toString());
            long newID = currentID + blockSize;
            int result = business.updateNextBlock(newID, type);
            success = (result == 1);
            if (success) {
                currentID = currentID;
                maxID = newID;
            }
        } catch (Exception e) {
            Log.error("更新出错：", e);
        }
        if (!success) {
            Log.error("WARNING: failed to obtain next ID block due to thread contention. Trying again...");
            try {
                Thread.sleep(75);
            } catch (InterruptedException ie) {
                // Ignore.
            }
        }
    }
}
