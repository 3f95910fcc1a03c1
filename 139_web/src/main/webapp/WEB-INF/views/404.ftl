<!DOCTYPE html><html><head><meta charset="UTF-8"><title>页面不存在</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>页面不存在</h2>
<p>404</p>
</body></html>
