<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>用户管理</h1><p><a href="/system/user/addUser.do">添加用户</a></p>
<form method="post" action="/system/user/ajaxList.do">用户名 <input name="userName"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>列表</button></form>
</body></html>
