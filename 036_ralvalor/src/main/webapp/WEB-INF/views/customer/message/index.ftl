<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>客户管理</title></head><body>
<h1>客户管理</h1>
<pre>roles: ${roles!}</pre>
<pre>models: ${models!}</pre>
<pre>assetTypeStr: ${assetTypeStr!}</pre>
<form action="${rc.contextPath}/customer/message/ajaxList.do" method="get">name <input name="name"> <button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/customer/message/toAddCustomer.do">添加客户</a>
</body></html>
