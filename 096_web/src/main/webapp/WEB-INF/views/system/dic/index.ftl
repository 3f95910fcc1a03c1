<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>字典管理</h1><p><a href="/system/dic/add.do?parentCode=0">添加字典类型</a></p>
<form method="post" action="/system/dic/ajaxList.do"><input type="hidden" name="parentCode" value="0"> 名称 <input name="name"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>列表</button></form>
</body></html>
