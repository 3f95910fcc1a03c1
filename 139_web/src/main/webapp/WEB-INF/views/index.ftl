<!DOCTYPE html><html><head><meta charset="UTF-8"><title>TPOMS</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>TPOMS</h2>
<ul>
  <li><a href="/system/user/index.do">用户管理</a></li>
  <li><a href="/system/log/index.do">系统日志</a></li>
  <li><a href="/order/index.do">订单管理</a></li>
  <li><a href="/card/index.do">芯片管理</a></li>
  <li><a href="/report/index.do">激活统计</a></li>
  <li><a href="/unlock/index.do">手机解锁</a></li>
  <li><a href="/system/safeChangePin.do">修改安全卡PIN</a></li>
</ul>
</body></html>
