<!DOCTYPE html><html><head><meta charset="UTF-8"><title>订单详情</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>订单详情</h2>
<form method="get" action="/order/show.do">订单ID <input name="orderId"> 激活状态 <input name="activateStatus"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>芯片 (JSON)</button></form>
</body></html>
