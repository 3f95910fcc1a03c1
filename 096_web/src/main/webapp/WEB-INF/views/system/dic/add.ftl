<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>添加</h1><form method="post" action="/system/dic/save.do"><input type="hidden" name="parentCode" value="${parentCode!}">
标识 <input name="code"> 名称 <input name="name"> 备注 <input name="note"> <button>保存</button></form>
</body></html>
