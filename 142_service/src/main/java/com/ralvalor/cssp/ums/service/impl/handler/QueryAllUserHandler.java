/*
 * Folds a joined user/device result set into one UserMsg per account, keyed by c_account in a
 * HashMap. The first row seen for an account fills the profile fields and the avatar. Every row,
 * the first included, appends one DeviceMsg to that account's device list. The returned list
 * follows HashMap iteration order, not row order.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import com.ralvalor.cssp.ums.model.DeviceMsg;
import com.ralvalor.cssp.ums.model.UserMsg;
import com.ralvalor.cssp.ums.service.util.AvatarUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryAllUserHandler implements ResultSetHandler<List<UserMsg>> {
	
	private Logger logger = LoggerFactory.getLogger(QueryAllUserHandler.class);

	@Override
	public List<UserMsg> handle(ResultSet rs) throws SQLException {
		Map<String, UserMsg> result = new HashMap<>();
		UserMsg userMsg = null;
		List<DeviceMsg> devices = null;
		DeviceMsg device = null;
		while (rs.next()) {
			String account = rs.getString("c_account");
			String avatarName = rs.getString("c_avatar_name");

			// Rows for the same account reuse the UserMsg stored earlier, so their devices
			// accumulate on one object.
			userMsg = result.get(account);
			if (null == userMsg) {
				userMsg = new UserMsg();
				result.put(account, userMsg);
			}

			// Profile fields are set only while the stored account is still blank, so later rows
			// for the same account leave them unchanged.
			if (StringUtils.isBlank(userMsg.getAccount())) {
				userMsg.setAccount(account);
				userMsg.setNickName(rs.getString("c_nick_name"));
				userMsg.setMobile(rs.getString("c_mobile"));
				userMsg.setMail(rs.getString("c_mail"));
				userMsg.setRegisterTime(rs.getLong("c_register_time"));
				if (StringUtils.isNotBlank(avatarName) && StringUtils.isBlank(userMsg.getAvatar())) {
					// Avatar loading failures are logged and swallowed, so the user is still
					// returned, just without avatar data.
					try {
						userMsg.setAvatar(AvatarUtil.getAvatar(avatarName));
						// The suffix is the text after the last dot, so face.png gives png. With
						// no dot, lastIndexOf returns -1 and the whole name is used.
						userMsg.setSuffix(avatarName.substring(avatarName.lastIndexOf(".") + 1));
					} catch (Exception e) {
						logger.error("查询用户所有信息时获取用户头像失败，账户：{}，头像名称：{}", account, avatarName);
					}
				}
			}

			devices = userMsg.getDevices();
			if (null == devices) {
				devices = new ArrayList<>();
				userMsg.setDevices(devices);
			}

			// One device per row, so a user joined to three rows ends up with three devices.
			device = new DeviceMsg();
			device.setIdentity(rs.getString("c_asset_identify"));
			device.setType(rs.getInt("n_asset_type"));
			device.setName(rs.getString("c_device_name"));
			device.setCardNo(rs.getString("c_card_no"));
			devices.add(device);
		}

		return new ArrayList<>(result.values());
	}

}
