/*
 * Spring initialization bean that runs once its business has been injected. It hands that business
 * to SequenceManager and registers one manager for every type stored in t_generated_id, so later
 * nextID calls find them already present.
 */
package com.ralvalor.cssp.generated.init;

import com.ralvalor.cssp.generated.business.IGeneratedBusiness;
import com.ralvalor.cssp.generated.operator.SequenceManager;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class SystemInit implements InitializingBean {

    private Logger logger = LoggerFactory.getLogger(SystemInit.class);

    @Autowired
    private IGeneratedBusiness business;

    public void init() {
        logger.info("-------------系统初始化数据开始-----------------");
        // Set before any manager exists, so managers that nextID creates on demand also have a
        // business.
        SequenceManager.setBusiness(business);
        List<Map<String, Object>> listData = business.queryGenerated();
        if (listData != null && listData.size() > 0) {

            for (Map<String, Object> data : listData) {
                // A null n_block_size falls back to 10; the constructor registers itself in the
                // shared map, so the new object need not be kept.
                new SequenceManager(data.get("c_serial_type").toString(), Integer
                        .parseInt(data.get("n_block_size") == null ? "10" : data.get("n_block_size").toString()), business);
            }

        }

        logger.info(String.format("初始化成功，共加载 %s个服务................", listData.size()));
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        init();
    }
}
