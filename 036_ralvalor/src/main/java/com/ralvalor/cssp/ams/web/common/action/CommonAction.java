package com.ralvalor.cssp.ams.web.common.action;

import com.ralvalor.cssp.ams.web.util.HttpSessionUtil;
import com.ralvalor.platform.core.ServiceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 功能描述: 下载文件控制类
 */
@Controller
public class CommonAction {
	
	@RequestMapping("/download.do")
	public void download(String fileName, HttpServletRequest request,
			HttpServletResponse response) {

		// fileName is appended unchecked, so it may carry separators or "..". Only the
		// canonical-path test below keeps reads inside the download directory.
		String downloadPath = getDownPath(request, fileName);
		File file = new File(downloadPath);
		File downloadDir = new File(HttpSessionUtil.getRootPath() + "/download");
		BufferedOutputStream fout = null;
		BufferedInputStream fin = null;

		try {
			// Opened before the check so the not-found branch can write its reply to the same
			// stream.
			fout = new BufferedOutputStream(response.getOutputStream());

			// 只允许下载download目录内的文件
			boolean inDownloadDir = file.getCanonicalPath()
					.startsWith(downloadDir.getCanonicalPath() + File.separator);

			// The separator appended to the directory makes a sibling such as download2 fail the
			// prefix test, and the directory itself never matches.
			if (inDownloadDir && file.exists()) {
				// The header name is the UTF-8 bytes re-read as ISO-8859-1, so non-ASCII names
				// pass through the header byte for byte.
				fin = new BufferedInputStream(new FileInputStream(file));

				// 设定输出文件头
				response.setContentType("application/x-msdownload");
				// 设定输出文件名
				response.setHeader("Content-Disposition", "attachment; filename="
						+ new String(fileName.getBytes("UTF-8"), "ISO8859-1"));

				if (fin != null) {
					byte[] b = new byte[2048];
					int i = 0;

					while ((i = fin.read(b)) > 0) {
						fout.write(b, 0, i);
						fout.flush();
					}
				}
				fout.flush();
				fout.close();
				fin.close();
				// Nulling after closing keeps the finally block from closing them again.
				fout = null;
				fin = null;
			} else {
				// A missing or outside file still answers normally, with a script that alerts and
				// goes back.
				response.setContentType("text/html;charset=UTF-8");
				fout.write("<script type=text/javascript>alert('您下载的文件已经不存在，请联系管理员重新上传');history.go(-1)</script>"
						.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			// controller 异常
			throw ServiceException.create(ServiceException.Level.LEVEL_COMMON,
					587403664,
					"文件下载失败",e);
		} finally {
			// A failure while closing is wrapped with the same error code as a failed download.
			try {
				if (fout != null) {
					fout.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (Exception e) {
				throw ServiceException.create(ServiceException.Level.LEVEL_COMMON,
						587403664,
						"关闭打开的文件失败",e);
			}
			file = null;

		}
	}
	
	private String getDownPath(HttpServletRequest request,String fileName){
		String path="";
		// 下载文件存放路径
		path = HttpSessionUtil.getRootPath() +"/"+ "download"+"/"  +fileName;
		return  path;
	}
}
