<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>修改用户</h1><form method="post" action="/system/user/saveUser.do"><input type="hidden" name="id" value="${user.id?c}">
用户名 <input name="userName" value="${user.userName!}"> 身份证 <input name="idNumber" value="${user.idNumber!}">
<#list roles as r><label><input type="checkbox" name="roleId" value="${r.id?c}" <#if r.checked>checked</#if>>${r.name!}</label></#list> <button>保存</button></form>
</body></html>
