<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>字典管理</title></head><body>
<h1>字典管理</h1>
<form action="${rc.contextPath}/system/dic/ajaxList.do" method="get">name <input name="name"> <button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/system/dic/add.do?parentCode=0">添加字典</a>
</body></html>
