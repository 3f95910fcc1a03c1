<!DOCTYPE html><html><head><meta charset="UTF-8"><title>手机解锁</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>手机解锁</h2>
<form method="get" action="/unlock/list.do">设备安全码 <input name="code"> <button>生成解锁码 (JSON)</button></form>
</body></html>
