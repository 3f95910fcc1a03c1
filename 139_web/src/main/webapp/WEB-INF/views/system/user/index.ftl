<!DOCTYPE html><html><head><meta charset="UTF-8"><title>用户管理</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>用户管理</h2>
<p><a href="/system/user/toAdd.do">添加用户</a></p>
<form method="get" action="/system/user/ajaxList.do">搜索 <input name="searchKey"> <input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>查询 (JSON)</button></form>
<form method="get" action="/system/user/toEdit.do">用户ID <input name="userId"> <button>修改</button></form>
<form method="get" action="/system/user/toBind.do">用户ID <input name="userId"> <button>绑定安全卡</button></form>
<form method="post" action="/system/user/pauseUser.do">用户ID <input name="userId"> <button>暂停</button></form>
<form method="post" action="/system/user/startUser.do">用户ID <input name="userId"> <button>启用</button></form>
</body></html>
