package com.ralvalor.cssp.group.common;

/**
 * 常量类
 */
public class Constants {
    /** 新增 */
    public static final int ADD = 1;
    /** 更新 */
    public static final int UPDATE = 2;
    /** 删除 */
    public static final int DELETE = 3;

    /** 单个员工默认最大创群数 */
    public static final int GROUP_COUNT_LIMIT_DEFAULT = 100;

    /** 单个群默认最大成员数 */
    public static final int MEMBER_COUNT_LIMIT_DEFAULT = 100;

}
