<!DOCTYPE html><html><head><meta charset="UTF-8"><title>OMS</title></head><body>
<h1>OMS</h1><p><a href="/logout.do">退出</a> <a href="/toModifyPassword.do">修改密码</a></p>
<ul><li><a href="/account/search/index.do">帐号查询</a></li><li><a href="/account/toBindDevice.do">绑定设备</a></li>
<li><a href="/device/search/index.do">设备查询</a></li><li><a href="/device/unlock/index.do">设备解锁</a></li>
<li><a href="/at/feedback/index.do">意见反馈</a></li><li><a href="/strategy/manage/index.do">应用策略</a></li>
<li><a href="/system/user/index.do">用户管理</a></li><li><a href="/system/dic/index.do">字典管理</a></li>
<li><a href="/log/syslog/index.do">操作日志</a></li></ul>
</body></html>
