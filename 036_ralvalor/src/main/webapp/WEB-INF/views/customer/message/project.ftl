<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>客户项目</title></head><body>
<h1>客户项目</h1>
<form action="${rc.contextPath}/customer/message/ajaxProjectList.do" method="get">id <input name="id"> <button>查询 (JSON)</button></form>
</body></html>
