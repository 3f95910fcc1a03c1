<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>字典 ${(dic.name)!} (${(dic.code)!})</h1><p><a href="/system/dic/addItem.do?parentCode=${(dic.code)!}">添加字典值</a></p>
<form method="post" action="/system/dic/ajaxList.do"><input type="hidden" name="parentCode" value="${(dic.code)!}"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>列表</button></form>
</body></html>
