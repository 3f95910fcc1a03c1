package com.ralvalor.cssp.oms.web;

import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/** App strategy admin with its grayscale import, feedback browsing. */
public class StrategyFeedbackTest {

    /** Grayscale list as the download template has it: header, then account, name, mobile, card. */
    private static MockMultipartFile xls(String name, String... cards) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        HSSFRow header = sheet.createRow(0);
        header.createCell(0).setCellValue("帐号");
        for (int i = 0; i < cards.length; i++) {
            HSSFRow row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue("acc" + i);
            row.createCell(1).setCellValue("name" + i);
            row.createCell(2).setCellValue("1390000000" + i);
            row.createCell(3).setCellValue(cards[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return new MockMultipartFile("file", name, "application/vnd.ms-excel", out.toByteArray());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addReleaseAndGrayscaleAStrategy() throws Exception {
        MockHttpSession s = OmsWeb.login();
        MvcResult add = OmsWeb.mvc().perform(post("/strategy/manage/addStrategy.do").session(s)).andExpect(view().name("strategy/add")).andReturn();
        List<Map<String, String>> dic = (List<Map<String, String>>) add.getModelAndView().getModel().get("dic");
        assertEquals("aqyj", dic.stream().filter(d -> d.get("key").equals("com.ralvalor.mail")).findFirst().get().get("code"));

        String name = "WS" + System.nanoTime();
        String data = "{\"strategy\":\"" + name + "\",\"content\":[{\"appName\":\"安全邮件\",\"packageName\":\"com.ralvalor.mail\","
                + "\"desc\":\"d\",\"msgType\":\"push\",\"version\":\"2.0\",\"path\":\"mail.json\",\"strategyContent\":\"{}\"}]}";
        OmsWeb.mvc().perform(post("/strategy/manage/doAddStrategy.do").session(s).param("data", data)).andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/strategy/manage/doAddStrategy.do").session(s).param("data", "{\"strategy\":\"x\",\"content\":[]}"))
                .andExpect(content().string("未填写应用策略，发布失败！"));
        MvcResult list = OmsWeb.mvc().perform(post("/strategy/manage/ajaxListData.do").session(s).param("start", "0").param("length", "1000")).andReturn();
        List<Integer> ids = JsonPath.read(list.getResponse().getContentAsString(), "$.data[?(@.name == '" + name + "')].id");
        String id = ids.get(0).toString();
        OmsWeb.mvc().perform(post("/strategy/manage/ajaxListData.do").session(s).param("start", "0").param("length", "10")
                .param("order[0][column]", "3").param("order[0][dir]", "desc")).andExpect(jsonPath("$.data[0].name").value(name));
        OmsWeb.mvc().perform(post("/strategy/manage/queryDetail.do").session(s).param("recordId", id))
                .andExpect(view().name("strategy/detail")).andExpect(content().string(containsString("com.ralvalor.mail")));
        OmsWeb.mvc().perform(post("/strategy/manage/doQuery.do").session(s).param("packageName", "com.ralvalor.mail"))
                .andExpect(content().string(containsString("\"c_app_version\":\"2.0\"")));

        OmsWeb.mvc().perform(post("/strategy/manage/download.do").session(s).param("fileName", "grayscale.xls"))
                .andExpect(content().contentType("application/x-msdownload"));
        OmsWeb.mvc().perform(multipart("/strategy/manage/importData.do").file(xls("list.xls", "c-1", "c-2")).session(s).param("recordId", id))
                .andExpect(model().attribute("msg", "导入成功"));
        OmsWeb.mvc().perform(multipart("/strategy/manage/importData.do").file(xls("list.xls", "c-2", "c-3")).session(s).param("recordId", id))
                .andExpect(model().attribute("msg", "导入成功"));
        OmsWeb.mvc().perform(multipart("/strategy/manage/importData.do").file(xls("list.txt", "c-4")).session(s).param("recordId", id))
                .andExpect(model().attribute("msg", "选择的文件格式不符，请先下载模板，按照模板中的格式进行上传"));
        MvcResult persons = OmsWeb.mvc().perform(post("/strategy/manage/queryPerson.do").session(s).param("recordId", id))
                .andExpect(view().name("strategy/container")).andReturn();
        assertEquals(3, ((List<?>) persons.getModelAndView().getModel().get("data")).size());

        OmsWeb.mvc().perform(post("/strategy/manage/releaseStrategy.do").session(s).param("status", "1").param("recordId", id))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/strategy/manage/delStrategy.do").session(s).param("recordId", id)).andExpect(content().string("success"));
    }

    @Test
    public void feedbackListAndDetail() throws Exception {
        MockHttpSession s = OmsWeb.login();
        OmsWeb.mvc().perform(post("/at/feedback/ajaxListData.do").session(s).param("account", "zhangsan01")
                .param("start", "0").param("length", "100"))
                .andExpect(jsonPath("$.data[*].content").value(org.hamcrest.CoreMatchers.hasItem("mail sync is slow")));
        OmsWeb.mvc().perform(post("/at/feedback/ajaxListData.do").session(s).param("startTime", "2017-07-01").param("endTime", "2017-07-31")
                .param("start", "0").param("length", "10"))
                .andExpect(jsonPath("$.recordsTotal").value(1)).andExpect(jsonPath("$.data[0].account").value("lisi000002"));
        OmsWeb.mvc().perform(post("/at/feedback/viewDetail.do").session(s).param("id", "9002"))
                .andExpect(status().isOk()).andExpect(content().string(containsString("cannot open attachment")));
        OmsWeb.mvc().perform(post("/at/feedback/viewDetail.do").session(s).param("id", "999")).andExpect(status().isNotFound());
    }
}
