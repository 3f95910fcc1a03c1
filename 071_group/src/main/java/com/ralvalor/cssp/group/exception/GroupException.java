package com.ralvalor.cssp.group.exception;

/**
 * 自定义异常类code
 *
 */
public class GroupException {

	/**
	 * 对应群不存在
	 */
	public static final String GROUP_NOT_EXIST = "group_not_exist";

	/***
	 * 对应群不够
	 */
	public static final String GROUP_IS_NOT_MORE = "group_is_not_more";
	
	/**
	 * 群成员不够
	 */
	public static final String GROUP_MEMBER_IS_NOT_MORE = "group_member_is_not_more";
	
	/**
	 * 最大群数量上限
	 */
	public static final String GROUP_MAX_NUM_LIMIT = "group_max_num_limit";
	
	/***
	 * 5.	修改群名称，只有群主可以操作
	 */
	public static final String NO_POWER_MODIFY_GROUP_NAME = "no_power_modify_group_name";
	
	/***
	 * 6.	更改群主成员名称（群聊名称），只有群主可以操作
	 */
	public static final String NO_POWER_MODIFY_OWNER_NICKNAME = "no_power_modify_owner_nickname";
	
	/***
	 * 7.设置群头像，只有群主可以操作
	 */
	public static final String NO_POWER_MODIFY_GROUP_AVTAR = "no_power_modify_group_avtar";
	
	/**
	 * 8.	解散群，只有群主可以操作
	 */
	public static final String NO_POWER_DISMISS_GROUP = "no_power_dismiss_group";
	
	/**
	 * 上传群ksg失败
	 */
	public static final String UPLOAD_GROUP_KSG_FAIL = "upload_group_ksg_fail";
	
	/**
	 * 用户达到加入群的最大限制
	 */
	public static final String GROUP_MEMBER_MAX_NUM_LIMIT = "group_member_max_num_limit";
	
	/**
	 * 删除群ksg失败
	 */
	public static final String DELETE_GROUP_KSG_FAIL = "delete_group_ksg_fail";
	
	/**
	 * 更新用户群列表缓存失败
	 */
	public static final String UPDATE_GROUP_CACHE_FAIL = "update_group_cache_fail";
	
	/**
	 * 生成更新群成员调度请求失败
	 */
	public static final String GENERATED_UPDATE_GROUP_MEMBER_FAIL = "generated_update_group_member_fail";
	
	/**
	 * 只有群主可以踢人
	 */
	public static final String NO_POWER_REMOVE_GROUP_MEMBER = "no_power_remove_group_member";
	
	/**
	 * 只有群主可以拉人进群
	 */
	public static final String NO_POWER_ADD_GROUP_MEMBER = "no_power_add_group_member";
	
	/**
	 * 拉进群成员列表为空
	 */
	public static final String ADD_GROUP_MEMBER_IS_NULL = "add_group_member_is_null";
	
	/**
	 * 群成员已达最大数量上限
	 */
	public static final String GROUP_MEMBER_NOT_ENOUGH = "group_member_not_enough";
	
	/**
	 * 生成群成员序列号失败
	 */
	public static final String GENERATED_SEQUENCE_FAIL = "generated_sequence_fail";
	
	/**
	 * 用户已存在群中，不能再拉入群
	 */
	public static final String ADD_GROUP_MEMBER_ALREADY_EXIST = "add_group_member_already_exist";
	
	/**
	 * 账号不在群中
	 */
	public static final String ACCOUNT_NOT_EXIST_GROUP = "account_not_exist_group";
	
	/**
	 * 账号不存在
	 */
	public static final String ACCOUNT_NOT_EXIST = "account_not_exist";
	
	/**
	 * 群主不能移除自己
	 */
	public static final String ADMIN_CAN_NOT_REMOVE_SELF = "admin_can_not_remove_self";
	
	/**
	 * 账号不可修改别人的备注
	 */
	public static final String NO_POWER_UPDATE_OTHRE_MEMBER_INFO = "no_power_update_othre_member_info";
	
	/**
	 * 群密钥为空
	 */
	public static final String GROUP_KSG_IS_NULL = "group_ksg_is_null";
	
	/**
	 * 群主不能退群
	 */
	public static final String ADMIN_CAN_NOT_QUIT_GROUP = "admin_can_not_quit_group";
}
