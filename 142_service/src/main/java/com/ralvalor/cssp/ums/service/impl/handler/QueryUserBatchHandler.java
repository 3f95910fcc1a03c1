/*
 * Folds a joined user/device result set into one UserDetail per account, keyed by c_account in a
 * HashMap. The first row for an account fills the profile fields, spellings, login and activation
 * data, and avatar and thumbnail names and paths. Every row appends one DeviceMsg to the account's
 * device list. Unlike QueryAllUserHandler, it loads no avatar content and only copies the stored
 * file names and paths.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import com.ralvalor.cssp.ums.model.DeviceMsg;
import com.ralvalor.cssp.ums.model.UserDetail;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;

public class QueryUserBatchHandler implements ResultSetHandler<List<UserDetail>> {

    @Override
    public List<UserDetail> handle(ResultSet rs) throws SQLException {
        Map<String, UserDetail> result = new HashMap<>();
        UserDetail userDetail = null;
        List<DeviceMsg> devices = null;
        DeviceMsg device = null;
        while (rs.next()) {
            String account = rs.getString("c_account");
            // Later rows for an already seen account reuse its UserDetail, so their devices
            // collect on that one object.
            userDetail = result.get(account);
            if (null == userDetail) {
                userDetail = new UserDetail();
                result.put(account, userDetail);
            }

            // A blank account marks a UserDetail that is still empty, so only the first row for an
            // account sets these fields. Differing values on later rows are ignored.
            if (StringUtils.isBlank(userDetail.getAccount())) {
                userDetail.setAccount(account);
                userDetail.setNickName(rs.getString("c_nick_name"));
                userDetail.setSimpleSpell(rs.getString("c_simple_spell"));
                userDetail.setSpell(rs.getString("c_spell"));
                userDetail.setMobile(rs.getString("c_mobile"));
                userDetail.setMail(rs.getString("c_mail"));
                userDetail.setRegisterTime(rs.getLong("c_register_time"));
                userDetail.setFirstLoginTime(rs.getLong("n_first_login_time"));
                userDetail.setActivateStatus(rs.getInt("n_activate_status"));
                userDetail.setAvatarFileName(rs.getString("c_avatar_name"));
                userDetail.setThumbnailName(rs.getString("c_thumbnail_name"));
                userDetail.setAvatarFilePath(rs.getString("c_avatar_path"));
                userDetail.setThumbnailPath(rs.getString("c_thumbnail_path"));
            }

            // The device list is created lazily on the first row for each account.
            devices = userDetail.getDevices();
            if (null == devices) {
                devices = new ArrayList<>();
                userDetail.setDevices(devices);
            }

            // Each row always adds a device, even when the row repeats a device already added,
            // since no duplicate check is made.
            device = new DeviceMsg();
            device.setIdentity(rs.getString("c_asset_identify"));
            device.setType(rs.getInt("n_asset_type"));
            device.setName(rs.getString("c_device_name"));
            device.setCardNo(rs.getString("c_card_no"));
            devices.add(device);
        }

        // The result is copied from the map values, so the order follows HashMap iteration, not
        // the order of the SQL rows.
        return new ArrayList<>(result.values());
    }

}
