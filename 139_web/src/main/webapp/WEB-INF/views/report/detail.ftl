<!DOCTYPE html><html><head><meta charset="UTF-8"><title>激活明细</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>激活明细</h2>
<form method="get" action="/report/show.do">统计 <select name="type"><option value="0">月</option><option value="1">季度</option><option value="2">年</option><option value="3">订单</option></select>
  类别 <input name="category" placeholder="一月 / 第一季度 / 2017 / 订单名"> 年份 <input name="year"><input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10"> <button>芯片 (JSON)</button></form>
</body></html>
