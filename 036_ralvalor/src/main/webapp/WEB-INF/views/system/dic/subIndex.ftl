<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>字典项</title></head><body>
<h1>字典项</h1>
<p>字典 ${(dic.name)!} (${(dic.code)!})</p>
<form action="${rc.contextPath}/system/dic/ajaxList.do" method="get"><input type="hidden" name="parentCode" value="${(dic.code)!}">名称 <input name="name"><button>查询 (JSON)</button></form>
<a href="${rc.contextPath}/system/dic/addItem.do?parentCode=${(dic.code)!}">添加字典项</a>
</body></html>
