<!DOCTYPE html><html><head><meta charset="UTF-8"><title>添加用户</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>添加用户</h2>
<form method="post" action="/system/user/save.do">
  姓名 <input name="name"> 用户名 <input name="username"> 手机 <input name="mobile"> 邮箱 <input name="email"><br>
  <#list roles as role><label><input type="checkbox" name="roleId" value="${role.id?c}"> ${role.name!}</label> </#list><br>
  <button type="submit">保存</button>
</form>
</body></html>
