<!DOCTYPE html><html><head><meta charset="UTF-8"><title>芯片管理</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>芯片管理</h2>
<form method="get" action="/card/list.do">芯片号 <input name="chipCode"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>查询 (JSON)</button></form>
</body></html>
