<!DOCTYPE html><html><head><meta charset="UTF-8"><title>系统日志</title></head><body>
<p><a href="/index.do">首页</a> | <a href="/logout.do">退出</a></p><h2>系统日志</h2>
<form method="get" action="/system/log/ajaxList.do">
  用户 <select name="userId"><option value="">全部</option><#list users as u><option value="${u.id?c}">${u.username!}</option></#list></select>
  类型 <select name="logType"><option value="">全部</option><option value="1">登录日志</option><option value="2">操作日志</option></select>
  从 <input name="startTime" placeholder="yyyy-MM-dd"> 到 <input name="endTime" placeholder="yyyy-MM-dd">
  <input type="hidden" name="start" value="0"><input type="hidden" name="length" value="10">
  <button>查询 (JSON)</button> <button formaction="/system/log/downloadSysLogs.do">导出 Excel</button>
</form>
</body></html>
