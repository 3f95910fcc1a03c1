<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>添加客户</title></head><body>
<h1>添加客户</h1>
<form action="${rc.contextPath}/customer/message/saveCustomer.do" method="post">
名称 <input name="name" value="${(customer.name)!}"><br>
角色 <select name="role"><#if roles??><#list roles?keys as k><option value="${k}">${roles[k]!}</option></#list></#if></select><br>机型 <select name="model"><#if models??><#list models?keys as k><option value="${k}">${models[k]!}</option></#list></#if></select><br>
服务 <input name="userService" value="${(customer.userService)!}"> <br>
<button>保存</button></form>
</body></html>
