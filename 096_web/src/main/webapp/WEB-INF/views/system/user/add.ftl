<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>添加用户</h1><form method="post" action="/system/user/saveUser.do">用户名 <input name="userName"> 身份证 <input name="idNumber">
<#list roles as r><label><input type="checkbox" name="roleId" value="${r.id?c}">${r.name!}</label></#list> <button>保存</button></form>
</body></html>
