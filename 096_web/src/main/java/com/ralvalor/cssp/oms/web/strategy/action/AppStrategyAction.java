/*
 * Spring MVC controller for app strategies and their grayscale person lists. It feeds the
 * DataTables list and the detail, delete and release-status actions, imports a person list from a
 * spreadsheet, serves template downloads and uploads strategy files. It also saves new strategies.
 * Every data operation goes through the one service reference held in the field. Handlers either
 * return a view name or write a plain message or JSON through the BaseAction render helpers.
 * Strategy files are written to root/strategy under their bare name, and doAddStrategy rebuilds
 * each stored path from a bare name, so a strategy's file has to be uploaded first for its saved
 * path to point at an existing file.
 */
package com.ralvalor.cssp.oms.web.strategy.action;

import com.ralvalor.cssp.oms.strategy.bean.FormBean;
import com.ralvalor.cssp.oms.strategy.bean.StrategyFormBean;
import com.ralvalor.cssp.oms.strategy.entity.GrayscalePerson;
import com.ralvalor.cssp.oms.strategy.service.IAppStrategyService;
import com.ralvalor.cssp.oms.strategy.util.ExcelSheetParser;
import com.ralvalor.cssp.oms.web.json.DataTablesParameters;
import com.ralvalor.cssp.oms.web.util.DicInitCache;
import com.ralvalor.cssp.oms.web.util.HttpSessionUtil;
import com.ralvalor.cssp.oms.web.util.PinyinUtil;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class AppStrategyAction extends BaseAction {
    /**
     * Looked up once when the controller is created and shared by every handler; no handler
     * replaces it.
     */
    private IAppStrategyService service = DefaultServiceRefer
            .getServiceRefer(IAppStrategyService.class);

    /**
     * 首页
     *
     * @return
     */
    @RequestMapping(value = "/strategy/manage/index.do")
    public String index() {
        // Only selects the page; the grid data comes separately from ajaxListData.
        return "strategy/index";
    }

    /**
     * 查询应用策略
     *
     * @return
     */
    @RequestMapping("/strategy/manage/ajaxListData.do")
    @ResponseBody
    public Object ajaxListData() {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // 控制列排序
        String[] orderColumns = new String[]{"", "", "", "time"};
        // Page size, page number and sort come from the current request's DataTables parameters,
        // and the paged result is wrapped back into the reply shape the grid expects.
        LitePaging<Map<String, Object>> pagination = service
                .queryAppStrategy(tables.getLength(), tables.getPage(),
                        tables.getOrderColName(orderColumns),
                        tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }

    /**
     * 查看策略详情
     *
     * @param map
     * @param recordId
     * @return
     */
    @RequestMapping("/strategy/manage/queryDetail.do")
    public String queryDetail(ModelMap map, Long recordId) {
        // The recordId is passed through unchecked, and the detail view reads the result under
        // "data".
        map.put("data", service.queryStrategyDetail(recordId));
        return "strategy/detail";
    }

    /**
     * 删除策略
     *
     * @param response
     * @param map
     * @param recordId
     */
    @RequestMapping("/strategy/manage/delStrategy.do")
    public void delStrategy(HttpServletResponse response, ModelMap map,
                            Long recordId) {
        // The body is always the plain text "success" or "fail"; a service exception is logged and
        // never reaches the client.
        String msg = "success";
        try {
            service.deleteAppStrategyStatus(recordId);
        } catch (Exception e) {
            logger.error("删除策略出错", e);
            msg = "fail";
        }
        render(response, "utf-8", msg);
    }

    /**
     * 灰度发布
     *
     * @param response
     * @param map
     * @param status
     * @param recordId
     */
    @RequestMapping("/strategy/manage/releaseStrategy.do")
    public void releaseStrategy(HttpServletResponse response, ModelMap map,
                                Integer status, Long recordId) {
        String msg = "success";
        try {
            // The status value from the request goes to the service as-is; this method does no
            // range check.
            service.updateAppStrategyStatus(status, recordId);
        } catch (Exception e) {
            logger.error("灰度发布出错", e);
            msg = "fail";
        }
        render(response, "utf-8", msg);
    }

    /**
     * 增加灰度名单
     *
     * @param recordId
     * @param map
     * @return
     */
    @RequestMapping("/strategy/manage/addPerson.do")
    public String addPerson(Long recordId, ModelMap map) {
        // No service call happens here; the page only receives the recordId, and persistence
        // happens later in doImport.
        map.put("recordId", recordId);
        return "strategy/addPerson";
    }

    /**
     * 初始化灰度名单
     *
     * @param recordId
     * @param map
     * @return
     */
    @RequestMapping("/strategy/manage/queryPerson.do")
    public String queryPerson(Long recordId, ModelMap map) {
        // Loads the persons already stored for the recordId and renders them into the container
        // view under "data".
        map.put("data", service.queryGrayscalePerson(recordId));
        return "strategy/container";
    }

    /**
     * 导入灰度名单
     *
     * @param file
     * @param model
     * @param recordId
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/strategy/manage/importData.do")
    public String doImport(@RequestParam MultipartFile file, ModelMap model,
                           Long recordId, HttpServletRequest request,
                           HttpServletResponse response) {
        // Set before the view renders so that the Chinese messages placed in the model are written
        // as UTF-8.
        response.setCharacterEncoding("UTF-8");
        String msg = "导入成功";
        // The extension test is case-sensitive, so "list.XLS" gets the format message and nothing
        // is parsed.
        if (!file.getOriginalFilename().endsWith(".xls")
                && !file.getOriginalFilename().endsWith(".xlsx")
                && !file.getOriginalFilename().endsWith(".et")) {
            msg = "选择的文件格式不符，请先下载模板，按照模板中的格式进行上传";
            model.put("msg", msg);
        } else {
            try {
                // getData both reads and closes the upload stream, and any exception from parsing,
                // the duplicate query or saving turns into the failure message.
                service.saveGraycale(recordId, getData(recordId, file.getInputStream()));
            } catch (Exception e) {
                logger.error("导入灰度策略内容出错：", e);
                msg = "导入失败，请联系管理员！";
            }
            model.put("msg", msg);
        }
        // Both branches end on the same result view, which reads "msg".
        return "strategy/importResult";
    }

    /**
     * 获得灰度名单数据
     *
     * @param recordId
     * @param is
     * @return
     * @throws Exception
     */
    private List<GrayscalePerson> getData(Long recordId, InputStream is)
            throws Exception {
        // Reads each row at indexes 0 to 3 as account, name, mobile and identify. It returns null
        // when the parser gives no rows, and otherwise a list that may be empty if every row is
        // filtered out.
        List<GrayscalePerson> listData = new ArrayList<GrayscalePerson>();
        // Tracks identify values seen earlier in this file, so duplicates inside one upload are
        // caught without asking the service.
        Set<String> identifies = new HashSet<String>();
        try {
            ExcelSheetParser esp = new ExcelSheetParser(is, 4);
            List<Object[]> list = esp.getDatasInSheet();
            if (list == null || list.isEmpty()) {
                return null;
            }

            for (Object[] line : list) {
                GrayscalePerson person = new GrayscalePerson();
                person.setRecordId(recordId);
                person.setAccount(line[0] != null ? line[0].toString().trim()
                        : null);
                // Name, mobile and identify are trimmed and lower-cased, while account is only
                // trimmed; an identify cell of " AB12 " is stored and compared as "ab12".
                person.setName(line[1] != null ? line[1].toString().trim()
                        .toLowerCase() : null);
                person.setMobile(line[2] != null ? line[2].toString().trim()
                        .toLowerCase() : null);
                person.setIdentify(line[3] != null ? line[3].toString().trim()
                        .toLowerCase() : null);
                // Rows with a blank identify are skipped, and so are rows already in the list.
                if (StringUtils.isBlank(person.getIdentify())) {
                    continue;
                } else {
                    // 验证是否重复
                    if (identifies.add(person.getIdentify()) && !service.queryGraycale(recordId,
                            person.getIdentify())) {
                        listData.add(person);
                    }
                }
            }
        } finally {
            // The stream is closed here even though the caller opened it, so it must not be reused
            // afterwards; a failure to close is only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                logger.error("关闭流出错", e);
            }
        }
        return listData;
    }

    /**
     * 下载模板
     *
     * @param fileName
     * @param request
     * @param response
     */
    @RequestMapping("/strategy/manage/download.do")
    public void download(String fileName, HttpServletRequest request,
                         HttpServletResponse response) {
        // The path is resolved under the download directory, whose name comes from getDownPath.
        String downloadPath = getDownPath(request, fileName);
        File file = new File(downloadPath);
        BufferedOutputStream fout = null;
        BufferedInputStream fin = null;
        try {
            fout = new BufferedOutputStream(response.getOutputStream());
            if (file.exists() == true) {
                fin = new BufferedInputStream(new FileInputStream(file));
                response.setContentType("application/x-msdownload");
                // The UTF-8 bytes of the name are reinterpreted as ISO-8859-1, so the raw UTF-8
                // bytes reach the header unchanged for a Chinese file name.
                response.setHeader("Content-Disposition", "attachment; filename="
                        + new String(fileName.getBytes("UTF-8"), "ISO8859-1"));
                if (fin != null) {
                    byte[] b = new byte[2048];
                    int i = 0;
                    // Copies in 2048-byte chunks, flushing after every chunk, until read reports
                    // no more bytes.
                    while ((i = fin.read(b)) > 0) {
                        fout.write(b, 0, i);
                        fout.flush();
                    }
                }
                fout.flush();
                fout.close();
                fin.close();
                // Clearing both references after the explicit close keeps the finally block from
                // closing them a second time.
                fout = null;
                fin = null;
            } else {
                // 下载的文件不存在
                response.setContentType("text/html;charset=UTF-8");
                // For a missing file the reply is an HTML script that alerts and steps back one
                // page. It is left in the buffer and pushed out when the finally block closes the
                // stream.
                fout.write("<script type=text/javascript>alert('您下载的文件已经不存在，请联系管理员重新上传');history.go(-1)</script>".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // 流中断

        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
                if (fin != null) {
                    fin.close();
                }
                file = null;
            } catch (Exception e) {
                logger.error("关闭流出错", e);
            }
        }

    }

    /**
     * 获得文件地址
     *
     * @param request
     * @param fileName
     * @return
     */
    private String getDownPath(HttpServletRequest request, String fileName) {
        // Only the last name segment is kept, so "../../conf/a.xls" resolves to
        // root/download/a.xls. A null fileName is concatenated as the text "null".
        String path = "";
        // 只取文件名部分，防止跳出下载目录
        path = HttpSessionUtil.getRootPath() + File.separator + "download"
                + File.separator + (fileName == null ? null : new File(fileName).getName());
        return path;
    }

    /**
     * 增加策略
     *
     * @param map
     * @return
     */
    @RequestMapping("/strategy/manage/addStrategy.do")
    public String addStrategy(ModelMap map) {
        // Turns the "app" dictionary into key/value/code maps for the add page. The key is
        // trimmed, the value is kept as-is, and code holds the pinyin of the value.
        Map<String, String> data = DicInitCache.getDics("app");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Set<Entry<String, String>> set = data.entrySet();
        for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext(); ) {
            // 拼音工具类
            Entry<String, String> entry = it.next();
            Map<String, String> mapData = new HashMap<String, String>();
            mapData.put("key", entry.getKey().trim());
            mapData.put("value", entry.getValue());
            mapData.put("code", PinyinUtil.getCharactersPy(entry.getValue()));
            list.add(mapData);
        }
        map.put("dic", list);
        return "strategy/add";
    }

    /**
     * 查询渲染
     *
     * @param response
     * @param map
     * @param packageName
     */
    @RequestMapping("/strategy/manage/doQuery.do")
    public void doQuery(HttpServletResponse response, ModelMap map, String packageName) {
        String result = "";
        try {
            // On failure result stays "", so the client receives an empty body rather than an
            // error.
            result = JSONUtil.toJSONString(service.queryStrateContent(packageName));
        } catch (Exception e) {
            logger.error("查询回显数据出错", e);
        }
        renderJson(response, result);
    }

    /**
     * 增加应用策略
     *
     * @param response
     * @param map
     * @param data
     */
    @RequestMapping("/strategy/manage/doAddStrategy.do")
    public void doAddStrategy(HttpServletResponse response, ModelMap map,
                              String data) {
        String msg = "success";
        try {
            // 反序列化JSON字符串
            if (data.indexOf("&quot;") > 0) {
                data = data.replace("&quot;", "\"");
            }
            FormBean bean = JSONUtil.toSimpleJavaBean(data, FormBean.class);
            if (bean == null) {
                msg = "发布的策略为空！";
            } else if (bean.getContent().size() > 0) {
                for (int i = 0; i < bean.getContent().size(); i++) {
                    StrategyFormBean strategyFormBean = bean.getContent().get(i);
                    // Each path is cut to its bare name and prefixed with root/strategy, the
                    // directory uploadStrategy writes to. For example "/tmp/a.xml" becomes
                    // root/strategy/a.xml, and a null path ends in "null".
                    String strategyPath = strategyFormBean.getPath();
                    // 只取文件名部分，与上传目录中的文件对应
                    strategyFormBean.setPath(HttpSessionUtil.getRootPath()
                            + File.separator + "strategy" + File.separator
                            + (strategyPath == null ? null : new File(strategyPath).getName()));
                    bean.getContent().set(i, strategyFormBean);
                }
                // 存入DB
                service.addAppStrategy(bean);
            } else {
                // 策略个数为0
                msg = "未填写应用策略，发布失败！";
            }
        } catch (Exception e) {
            msg = "系统出错，发布失败！";
            logger.error("发布策略失败", e);
        }
        render(response, "utf-8", msg);
    }

    /**
     * 上传策略文件
     *
     * @param file
     * @param appCode
     * @param response
     * @param request
     * @param map
     * @return
     */
    @RequestMapping("/strategy/manage/uploadStrategy.do")
    public String uploadStrategy(@RequestParam MultipartFile file,
                                 String appCode, HttpServletResponse response, HttpServletRequest request,
                                 ModelMap map) {
        // flag is 1 only after the copy completes; an empty upload or any exception leaves it at 0
        // with the model reflecting that.
        int flag = 0;// 是否上传成功
        String filePath = "";
        String fileName = "";
        try {
            if (!file.isEmpty()) {
                filePath = HttpSessionUtil.getRootPath() + File.separator
                        + "strategy";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fileName = file.getOriginalFilename();
                // 只取文件名部分，防止跳出上传目录
                if (fileName != null) {
                    // The bare name is used as-is with no renaming, so uploading a second file
                    // with the same name overwrites the first one, because copyFile truncates an
                    // existing file.
                    fileName = new File(fileName).getName();
                }
                copyFile(file.getInputStream(), new File(filePath
                        + File.separator + fileName));
                flag = 1;// 上传成功
            }
        } catch (Exception e) {
            logger.error("上传策略文件失败", e);
            flag = 0;
        }
        map.put("code", appCode);
        map.put("flag", flag);
        // Holds only the bare file name, the same form that doAddStrategy turns back into a full
        // path under root/strategy.
        map.put("filePath", fileName);
        return "strategy/result";
    }

    /**
     * 上传文件服务器
     *
     * @param in
     * @param file
     */
    private void copyFile(InputStream in, File file) {
        // Closes the input stream it is given in every case. It wraps IO failures in
        // RuntimeException, which makes uploadStrategy's catch set the flag to 0.
        FileOutputStream fs = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fs = new FileOutputStream(file);
            byte[] buffer = new byte[1024];

            int byteread = 0;
            while ((byteread = in.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
        } catch (FileNotFoundException e) {
            logger.error("文件：" + file.getName());
            logger.error("文件丢失--------!", e);
            throw new RuntimeException(e);
        } catch (IOException e) {
            logger.error("文件上传至服务器出错!", e);
            throw new RuntimeException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                logger.error("关闭文件输入流出错!", e);
            }
            try {
                if (fs != null) {
                    fs.flush();
                    fs.close();
                }
            } catch (Exception e) {
                logger.error("关闭文件输出流出错!", e);
            }
        }
    }

    /**
     * 文件名处理
     *
     * @param fileName
     * @return
     */
    public String getNewFileName(String fileName) {
        // The name is the 32 hex characters of a random UUID followed by the text from the last
        // dot onward, so "a.b.xls" becomes the hex string plus ".xls". A name without a dot makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        String uuidName = UUID.randomUUID().toString().replace("-", "");
        uuidName += fileName.substring(fileName.lastIndexOf("."),
                fileName.length());
        return uuidName;
    }
}
