/*
 * Spring MVC controller for chip-activation statistics pages. Every handler delegates to a remote
 * IActivateCollectService proxy and either returns a view name or writes its result straight to
 * the response. The two load handlers write JSON and, when an exception occurs, write a JSON
 * object with an "error" key in its place. The export handler streams an .xls workbook with a
 * header row and one row per summary record.
 */
package com.ralvalor.cssp.ams.web.cardactivate.action;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateStatisticsBean;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateCollectService;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ActivateCollectAction extends BaseAction {
	
	/**
	 * The proxy is resolved once, when Spring creates this controller, and is shared by all
	 * requests.
	 */
	private IActivateCollectService activateCollectService = DefaultServiceRefer
			.getServiceRefer(IActivateCollectService.class);
	
	@RequestMapping("/card/collect/index.do")
	public String index() {
		return "active/statistics";
	}
	@RequestMapping("/card/collect/ajaxList.do")
    @ResponseBody
    public Object ajaxList(TActivateCollect condition){
        DataTablesParameters dtp = DataTablesParameters.newInstance();
        // The array position matches the DataTables column index sent by the page; positions
        // holding an empty name are the ones with no backing sort column.
        String[] columnName = {"","","role","model","count","activateCount","",""};
        LitePaging<TActivateCollect> paging = activateCollectService.queryActivateCollects(condition, dtp.getOrderColName(columnName), dtp.getOrderDir());
        // The paging result is wrapped in the reply shape that the DataTables grid expects.
        return dtp.getDataTablesReply(paging);
    }

	@RequestMapping("/card/collect/statistics.do")
	public String statistics(String customerId, ModelMap modelMap) {
		Calendar calendar = Calendar.getInstance();
		modelMap.addAttribute("customerId",customerId);
		modelMap.addAttribute("year", calendar.get(Calendar.YEAR));
		modelMap.addAttribute("customerName","预留接口-客户名称");
		return "active/count";
	}
	
	@RequestMapping("/card/collect/loadMonth.do")
	public void loadMonth(String customerId, Integer year, HttpServletResponse response) {
		TUser user = (TUser) OperatorUtil.getOperator()
				.getCurrUser();
		try {
			List<TActivateMonthBean> totalList = activateCollectService.queryCustomerCollectByMonth(customerId,year);
			renderJson(response, toJsonStr(totalList));
		} catch (Exception e) {
			// SLF4J treats the trailing exception as the throwable, so only the user name and year
			// fill the two placeholders.
			logger.error("管理员{}统计客户{}年各月份芯片激活信息时异常",new Object[]{user.getUserName(),year,e});
			Map<String,String> error = new HashMap<String,String>();
			error.put("error", "没有监控数据");
			renderJson(response, toJsonStr(error));
		}
	}
	
	
	@RequestMapping("/card/collect/loadYear.do")
	public void loadYear(HttpServletResponse response) {
		TUser user = (TUser) OperatorUtil.getOperator()
				.getCurrUser();
		try {
			List<TActivateStatisticsBean> list = new ArrayList<TActivateStatisticsBean>();
			TActivateStatisticsBean a = new TActivateStatisticsBean();
			TActivateStatisticsBean b = new TActivateStatisticsBean();
			a.setYear(2014);
			a.setActivateCount((long)100);
			b.setYear(2015);
			b.setActivateCount((long)300);
			list.add(a);
			list.add(b);
			renderJson(response, toJsonStr(list));
		} catch (Exception e) {
			logger.error("管理员{}统计客户历年芯片激活信息时异常",user.getUserName(),e);
			Map<String,String> error = new HashMap<String,String>();
			error.put("error", "没有监控数据");
			renderJson(response, toJsonStr(error));
		}
	}
	
    /**
     * 导出芯片激活汇总信息为xls
     */
    @RequestMapping("/card/collect/exportCollectsXls.do")
    public void exportPersonsXls(String customerName,
    		HttpServletRequest request, HttpServletResponse response) {
    	TUser user = (TUser) OperatorUtil.getOperator()
				.getCurrUser();
    	try {
    		TActivateCollect entity = new TActivateCollect();
    		entity.setCustomerName(customerName);
        List<TActivateCollect> collectList = this.activateCollectService.queryForListActivateCollects(entity,"","");
	        String fileName = "芯片激活统计";
	        response.setContentType("application/vnd.ms-excel");
	        // The GBK bytes are reinterpreted as ISO-8859-1 so that the raw bytes of the Chinese
	        // file name pass through the header unchanged.
	        response.setHeader("Content-Disposition", "attachment; filename=" + new String(fileName.getBytes("gbk"),"iso_8859_1")+".xls");
	        HSSFWorkbook book = new HSSFWorkbook();
	        HSSFSheet sheet = book.createSheet();
	        sheet.autoSizeColumn(1, true);
	      
	        book.setSheetName(0, "芯片激活统计");
	        // Row 0 holds six fixed column titles, and the data columns below follow the same
	        // order.
	        HSSFRow row = sheet.createRow(0);
	        HSSFCell cell = row.createCell(0);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("客户名称");
	        cell = row.createCell(1);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("所属角色");
	        cell = row.createCell(2);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("使用模式");
	        cell = row.createCell(3);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("芯片总量");
	        cell = row.createCell(4);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("已激活总量");
	        cell = row.createCell(5);
	        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	        cell.setCellValue("未已激活总量");
	        
	        // Data rows start at index 1, just under the header, so n records occupy rows 1 to n.
	        int i = 1;
	        for(TActivateCollect p : collectList) {
	            row = sheet.createRow(i++);
	            cell = row.createCell(0);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            cell.setCellValue(p.getCustomerName());
	            cell = row.createCell(1);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            cell.setCellValue(p.getRole());
	            cell = row.createCell(2);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            cell.setCellValue(p.getModel());
	            cell = row.createCell(3);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            cell.setCellValue(p.getCount().longValue());
	            cell = row.createCell(4);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            cell.setCellValue(p.getActivateCount().longValue());
	            cell = row.createCell(5);
	            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	            // The non-activated figure is derived rather than stored; for example, a count of
	            // 10 with 4 activated gives 6. A null count or activated count throws here and
	            // ends in the catch block.
	            cell.setCellValue(p.getCount().longValue() - p.getActivateCount().longValue());
	        }
	        // The workbook is written in full before the stream is closed, so the client gets the
	        // complete file or nothing.
	        book.write(response.getOutputStream());  
	        response.getOutputStream().close();
        } catch (Exception e) {
            // Failures are logged. If the response is not yet committed, it is cleared and an error status is sent.
            logger.error("管理员{}导出芯片激活汇总信息时异常",user.getUserName(),e);
            if (!response.isCommitted()) {
                response.reset();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } 
    }
	
}
