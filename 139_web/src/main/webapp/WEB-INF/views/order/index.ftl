<!DOCTYPE html><html><head><meta charset="UTF-8"><title>订单管理</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>订单管理</h2>
<form method="get" action="/order/list.do">订单名称 <input name="name"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>查询 (JSON)</button></form>
<p><a href="/order/detail.do">订单详情</a></p>
</body></html>
