<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>客户帐户</title></head><body>
<h1>客户帐户</h1>
<form action="${rc.contextPath}/customer/account/ajaxList.do" method="get">account <input name="account"> <button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/customer/account/toAddAccount.do">添加帐户</a>
</body></html>
