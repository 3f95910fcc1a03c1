<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑客户</title></head><body>
<h1>编辑客户</h1>
<form action="${rc.contextPath}/customer/message/saveCustomer.do" method="post">
<input type="hidden" name="id" value="${(customer.id?c)!}"><input type="hidden" name="regTime" value="${(customer.regTime?c)!}">
名称 <input name="name" value="${(customer.name)!}"><br>
编码 <input name="code" value="${(customer.code)!}"><br>
角色 <select name="role"><#if roles??><#list roles?keys as k><option value="${k}"<#if k == (customer.role?c)!""> selected</#if>>${roles[k]!}</option></#list></#if></select><br>机型 <select name="model"><#if models??><#list models?keys as k><option value="${k}"<#if k == (customer.model?c)!""> selected</#if>>${models[k]!}</option></#list></#if></select><br>
服务 <input name="userService" value="${(customer.userService)!}"> ${userServicesCN!}<br>
<button>保存</button></form>
</body></html>
