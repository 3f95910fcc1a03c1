<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>项目</title></head><body>
<h1>项目</h1>
<pre>activeTypeStr: ${activeTypeStr!}</pre>
<form action="${rc.contextPath}/customer/project/ajaxList.do" method="get">projectName <input name="projectName"> <button>查询 (JSON)</button></form>
</body></html>
