package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 *
 * 导入批次管理对外提供RPC接口。
 *
 */
@RemoteService(serviceCode = "ams")
public interface ILoadRecordManagerService {

    /**
     * 导入的批次记录信息查询
     *
     * @param bean
     * @param pageNo
     * @param pageSize
     * @param sortField 排序字段
     * @param sortOrder 排序顺序 asc 升序 ；desc 降序
     * @return
     */
    public LitePaging<TLoadRecord> queryLoadRecords(TLoadRecord bean, Integer pageNo, Integer pageSize,
                                                    String sortField, String sortOrder, DateQueryBean dateQueryBean);

    /**
     *导入的批次记录详情查询
     *
     * @param bean
     * @param page
     * @param pageSize
     * @param sortField 排序字段
     * @param sortOrder 排序顺序 asc 升序 ；desc 降序
     * @return
     */
    public LitePaging<TLoadRecord> queryLoadRecordDetails(TLoadRecord bean, Integer page, Integer pageSize,
                                                          String sortField, String sortOrder);

    /**
     * 根据批次id查询批次记录
     * @param recordId
     * @return
     */
    public TLoadRecord getByRecordId(String recordId);

    /**
     *根据时间查询需清理的失败批次记录
     *
     */
    public List<TLoadRecord> queryCleanFailDataByTime(Long time);



}
