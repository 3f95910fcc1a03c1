<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑帐户</title></head><body>
<h1>编辑帐户</h1>
<form action="${rc.contextPath}/customer/account/saveAccount.do" method="post">
<input type="hidden" name="id" value="${(customerUser.id?c)!}">
客户 <select name="customerId"><#if customers??><#list customers?keys as k><option value="${k}">${customers[k]!}</option></#list></#if></select><br>帐户 <input name="account" value="${(customerUser.account)!}"><br>
<button>保存</button></form>
</body></html>
