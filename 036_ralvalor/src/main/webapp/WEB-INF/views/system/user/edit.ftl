<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑用户</title></head><body>
<h1>编辑用户</h1>
<form action="${rc.contextPath}/system/user/saveUser.do" method="post">
<input type="hidden" name="id" value="${(user.id?c)!}">
用户名 <input name="userName" value="${(user.userName)!}"><br>
姓名 <input name="name" value="${(user.name)!}"><br>
角色 <#if roles??><#list roles as r><label><input type="checkbox" name="roleId" value="${r.id}" <#if (r.checkFlag)?? && r.checkFlag>checked</#if>>${r.name!}</label> </#list></#if><br>
<button>保存</button></form>
</body></html>
