/*
 * Scheduled cleanup that deletes the failure files left by asset imports once they pass a
 * configurable age in days, then writes a job log entry. executeTask wraps syncAssetCleanJob
 * between start and end log lines. syncAssetCleanJob reads syncCleanDay from system.properties
 * (default 15) and turns it into a millisecond cutoff. It asks the load-record service for the
 * matching failed records and deletes each record's file under the web application's /download/
 * folder. Both services are looked up through DefaultServiceRefer when the job object is created.
 */
package com.ralvalor.cssp.ams.web.task;

import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.assetmanager.service.ILoadRecordManagerService;
import com.ralvalor.cssp.ams.log.service.ISystemLogService;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.ContextLoader;

public class SyncAssetCleanJob {
	private Logger logger =  LoggerFactory.getLogger(SyncAssetCleanJob.class);

    /** 默认清除15天前的数据 */
	public static final Integer syncCleanDay=15;

    ILoadRecordManagerService loadRecordManagerService = DefaultServiceRefer.getServiceRefer(ILoadRecordManagerService.class);

    ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);

	public void executeTask(){
		logger.info(".................清理资产导入失败数据定时任务开始..............");
		syncAssetCleanJob();
		logger.info(".................清理资产导入失败数据定时任务结束..............");
	}

	 public void syncAssetCleanJob(){
		  Long syncCleanDayTime;
		  Prop prop = PropKit.use("system.properties");
		  // Days become milliseconds; with the default 15, 15*24L*3600*1000 = 1,296,000,000 ms.
		  // The 24L makes the product a long, so large day counts do not overflow int.
		  syncCleanDayTime = Long.valueOf(prop.getInt("syncCleanDay",syncCleanDay)*24L*3600*1000);
		  Long nowTime=System.currentTimeMillis();
		  // beginTime is the cutoff handed to the query; which records fall on which side of it is
		  // decided by the service.
		  Long beginTime = nowTime-syncCleanDayTime;
		  List<TLoadRecord> recordList = loadRecordManagerService.queryCleanFailDataByTime(beginTime);
		  if( recordList!=null && recordList.size()>0 ){
			  for( int i =0; i < recordList.size() ; i++ ){
				  TLoadRecord record = recordList.get(i);
				  String failurePath = record.getFailurePath();
				  // Records with a null or blank failure path have no file to remove and are
				  // skipped.
				  if( StringUtils.isNotBlank(failurePath) ){
					  // The stored path is relative to the web application's /download/ folder and
					  // is resolved to a disk path through the current servlet context, so a web
					  // application context must be registered when the job runs.
					  String  fileName = ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/download/"+failurePath);
					  File file = new File( fileName );
	                  // Files that are already gone are skipped.
	                  if ( file.exists() ){
	                    file.delete();
	                  }
				  }
			  }
		  }
	      // The success entry is written after the loop whether or not any record matched.
	      systemLogService.saveSystemJobLog(logger.getName(), "syncAssetRevokeInfo", "系统定时执行清理资产导入失败文件操作成功");
	 }

}
