<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>证书变更导入</title></head><body>
<h1>证书变更导入</h1>
<p>安全卡 ${cardId!}<#if isExsit?? && isExsit == "1"> <a href="${rc.contextPath}/download.do?fileName=${cardId!}certResult.xls">上次导入失败数据</a></#if></p>
<form action="${rc.contextPath}/asset/cert/import.do" method="post" enctype="multipart/form-data">证书文件 (xml) <input type="file" name="file"> <button>导入</button></form>
</body></html>
