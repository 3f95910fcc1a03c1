/*
 * Copies the DAO's statistic rows into new AppStatisticsInfo objects, one per row and in the same
 * order, keeping only the app identifier, name and type.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.system.dao.TAppInfoDao;
import com.ralvalor.cssp.open.system.entity.AppStatisticsInfo;
import com.ralvalor.cssp.open.system.entity.AppStatisticsInfoBean;
import com.ralvalor.cssp.open.system.service.IAppStatisticsInfoService;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** The authorised apps, for statistics. */
@Component
public class AppStatisticsInfoServiceImpl implements IAppStatisticsInfoService {
	@Autowired
	private TAppInfoDao appInfoDao;

	@Override
	public List<AppStatisticsInfo> getAppStatisticsInfo() {
		List<AppStatisticsInfo> result = new ArrayList<>();
		// An empty DAO result gives an empty list rather than null; other bean fields are dropped.
		for (AppStatisticsInfoBean bean : appInfoDao.getAppStatisticInfo()) {
			AppStatisticsInfo info = new AppStatisticsInfo();
			info.setAppIdentifier(bean.getAppIdentifier());
			info.setAppName(bean.getAppName());
			info.setAppType(bean.getAppType());
			result.add(info);
		}
		return result;
	}
}
