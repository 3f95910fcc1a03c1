<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>修改</h1><form method="post" action="/system/dic/save.do"><input type="hidden" name="id" value="${(dic.id?c)!}">
<input type="hidden" name="parentCode" value="${(dic.parentCode)!}"><input type="hidden" name="code" value="${(dic.code)!}">
名称 <input name="name" value="${(dic.name)!}"> 备注 <input name="note" value="${(dic.note)!}"> <button>保存</button></form>
</body></html>
