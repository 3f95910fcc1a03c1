<!DOCTYPE html><html><head><meta charset="UTF-8"><title>激活统计</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>激活统计</h2>
<form method="get" action="/report/list.do">统计 <select name="type"><option value="0">月</option><option value="1">季度</option><option value="2">年</option><option value="3">订单</option></select> 年份 <input name="year"> <button>统计 (JSON)</button></form>
<p><a href="/report/detail.do">激活明细</a></p>
</body></html>
