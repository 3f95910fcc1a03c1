/*
 * Handles messages on the updateBackupCardStatus topic by parsing the message content as a JSON
 * list of backup card beans and passing the whole list to the asset manager service in one call.
 * It registers itself with CallbackFactory through BaseCallback after Spring injects the service.
 * A null or empty list is logged and dropped, and any parsing or update failure is logged with the
 * raw content and then rethrown.
 */
package com.ralvalor.cssp.ams.assetmanager.service.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.model.Msg;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BackupCardStatusCallback extends BaseCallback {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Resource
    private IAssetManagerService assetManagerService;

    @Override
    protected String getTopId() {
        // Key under which this bean is registered; it must match the id passed to
        // CallbackFactory.getCallback.
        return "updateBackupCardStatus";
    }

    @Override
    public void process(Msg msg) throws Exception {
        logger.debug("收到备份卡状态变更主题消息【{}】", msg.content);
        try {
            List<BackupCardScBean> backupCardList = JSONUtil.toSimpleJavaBean(msg.content, new TypeReference<List<BackupCardScBean>>(){});

            // The method returns normally here, so the caller sees success even though nothing was
            // updated.
            if(null == backupCardList || backupCardList.isEmpty()) {
                logger.error("消费备份卡状态变更消息时消息内容为空，系统已抛弃该消息");
                return;
            }
            assetManagerService.updateBackupCardStatus(backupCardList);
        } catch (Exception e) {
            logger.error(String.format("消费备份卡状态变更消息时失败，主题内容：%s", msg.content), e);
            // Rethrowing passes the failure to the caller and skips the success log.
            throw e;
        }
        logger.debug("消费备份卡状态变更主题消息成功");
    }


}
