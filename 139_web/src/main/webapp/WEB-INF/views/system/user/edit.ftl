<!DOCTYPE html><html><head><meta charset="UTF-8"><title>修改用户</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>修改用户</h2>
<form method="post" action="/system/user/save.do">
  <input type="hidden" name="id" value="${user.id?c}">
  <input type="hidden" name="type" value="${(user.type?c)!}"><input type="hidden" name="status" value="${(user.status?c)!}">
  <input type="hidden" name="createTime" value="${(user.createTime?c)!}"><input type="hidden" name="customId" value="${(user.customId?c)!}">
  姓名 <input name="name" value="${user.name!}"> 用户名 <input name="username" value="${user.username!}">
  手机 <input name="mobile" value="${user.mobile!}"> 邮箱 <input name="email" value="${user.email!}"><br>
  <#list roles as role><label><input type="checkbox" name="roleId" value="${role.id?c}"<#if role.checkFlag> checked</#if>> ${role.name!}</label> </#list><br>
  <button type="submit">保存</button>
</form>
</body></html>
