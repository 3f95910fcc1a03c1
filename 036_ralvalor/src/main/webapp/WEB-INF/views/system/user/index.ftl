<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>用户管理</title></head><body>
<h1>用户管理</h1>
<form action="${rc.contextPath}/system/user/ajaxList.do" method="get">userName <input name="userName"> name <input name="name"> <button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/system/user/addUser.do">添加用户</a>
</body></html>
