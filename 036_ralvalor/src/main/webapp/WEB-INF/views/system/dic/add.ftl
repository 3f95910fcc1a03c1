<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>添加字典</title></head><body>
<h1>添加字典</h1>
<form action="${rc.contextPath}/system/dic/save.do" method="post">
<input type="hidden" name="parentCode" value="${parentCode!}">
编码 <input name="code" value="${(dic.code)!}"><br>名称 <input name="name" value="${(dic.name)!}"><br>备注 <input name="note" value="${(dic.note)!}"><br>
<button>保存</button></form>
</body></html>
