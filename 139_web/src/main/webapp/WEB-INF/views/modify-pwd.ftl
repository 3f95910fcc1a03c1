<!DOCTYPE html><html><head><meta charset="UTF-8"><title>修改安全卡PIN</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>修改安全卡PIN</h2>
<p>PIN 由安全卡控件修改 (页面配置: <a href="/pageConfig.js">/pageConfig.js</a>)</p>
</body></html>
